/*
 * Holds the app's custom permission name as a string constant.
 */
package com.selrolia.flash;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.selrolia.flash.permission.JPUSH_MESSAGE";
	}
}
