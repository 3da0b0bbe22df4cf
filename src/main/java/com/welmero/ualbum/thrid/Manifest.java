/*
 * Declares one permission name as a string constant inside a nested permission class.
 */
package com.welmero.ualbum.thrid;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.welmero.ualbum.thrid.permission.JPUSH_MESSAGE";
	}
}
