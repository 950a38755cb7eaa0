package com.seldetia.key;

/**
 * Whether the app is registered: false until MainActivity.checkRegOrNot() finds a stored key that
 * matches the phone's id.
 */
public class RegisterStatus {
	/**
	 * Static flag, kept for the life of the process.
	 */
	public static boolean RegisterStatus = false;
}
