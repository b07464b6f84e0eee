/*
 * Empty class with no fields, methods or behavior of its own.
 */
package com.daldetix.rujiaguan.bean;

public class ShowTool {
}
