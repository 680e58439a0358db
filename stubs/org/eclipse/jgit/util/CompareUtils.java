/*
 * Stand-in written for NorteRex: later JGit versions have a class of this name, JGit 2.3.1 lacks it.
 */
package org.eclipse.jgit.util;

import org.jetbrains.annotations.Nullable;

/**
 * Null-safe comparisons.
 */
public final class CompareUtils {

	private CompareUtils() {
	}

	/**
	 * Same as areEqual.
	 */
	public static boolean a(@Nullable final Object o1, @Nullable final Object o2) {
		return areEqual(o1, o2);
	}

	/**
	 * True when both are null or o1 equals o2.
	 */
	public static boolean areEqual(@Nullable final Object o1, @Nullable final Object o2) {
		return o1 == null ? o2 == null : o1.equals(o2);
	}
}
