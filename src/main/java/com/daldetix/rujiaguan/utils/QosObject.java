package com.daldetix.rujiaguan.utils;

/**
 * One sample: CPU usage as text, plus PSS and VSS memory sizes.
 */
public class QosObject {
	public String cpuUsage;
	public int pss; // Proportional Set Size
	public int vss; // Virtual Set Size
}
