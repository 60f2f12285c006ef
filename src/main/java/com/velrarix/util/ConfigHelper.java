/*
 * Holds the current user's token in one static field shared across the program, null until
 * something assigns it.
 */
package com.velrarix.util;

import com.velrarix.TokenInfo;

public class ConfigHelper {
	public static TokenInfo nowUser = null;
}
