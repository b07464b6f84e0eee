/*
 * Holds only public static final String constants with short lowercase values; the class has no
 * mutable state and no methods.
 */
package com.daldetix.rujiaguan.utils;

/**
 * Centralize the static setting field names.
 */
public class Settings {

	public final static String DEBUGON = "debugon";

	public final static String DEBUGOFF = "debugoff";

	public static final String USETEXTURE = "usetextureview";
	public static final String USEHARD = "useharddecode";
	public static final String USESOFT = "usesoftdecode";
	public static final String USESUFACE = "usesufaceview";

	
}
