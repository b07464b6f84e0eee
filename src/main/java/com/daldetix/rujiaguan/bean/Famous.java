package com.daldetix.rujiaguan.bean;

/**
 * Item type of LectureFamousAdapter, which is never given items. No member is used.
 */
public class Famous {
}
