/*
 * An empty class with no fields, methods or declared supertype.
 */
package com.daldetix.rujiaguan.adapter;

public class ReplyAdapter {

}
