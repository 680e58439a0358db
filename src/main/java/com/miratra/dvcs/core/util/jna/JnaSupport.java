package com.miratra.dvcs.core.util.jna;

import com.sun.jna.Native;

import norterex.Logger3;
import norterex.LoggerFactory;

/**
 * Loads the native part of JNA once. Where it cannot be loaded, the failure is logged and the
 * functions that need native calls stay unavailable.
 */
public final class JnaSupport {

	private static final Logger3 LOG = LoggerFactory.getLogger("norterex.jna");

	private static boolean initialized;

	private JnaSupport() {
	}

	public static synchronized void initialize() {
		if (initialized) {
			return;
		}
		initialized = true;
		try {
			// Reading a constant of Native runs its static initializer, which loads the native library.
			LOG.info("JNA " + Native.VERSION + " loaded, pointer size " + Native.POINTER_SIZE);
		} catch (LinkageError e) {
			LOG.warn("JNA could not be loaded: " + e.getMessage(), e);
		}
	}
}
