package com.daldetix.rujiaguan.bean;

/**
 * One post of getSpeekList: the same fields as a comment.
 */
public class Say extends Comment {
}
