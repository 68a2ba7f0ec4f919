/*
 * Tests an int flag word for its bit of value 8.
 */
package com.mivorio.dev623844.app687197;

public final class BitFlags {
	public static boolean hasBit8(int flags) {
		return (flags & 8) != 0;
	}
}
