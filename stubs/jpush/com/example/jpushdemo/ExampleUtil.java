// Plain stand-in for the helper of this name shipped with the JPush SDK's example code (not
// served by Maven Central). Only isEmpty(String) is called.
package com.example.jpushdemo;

public class ExampleUtil {

	/** True for null, "" and text of blanks only. */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
