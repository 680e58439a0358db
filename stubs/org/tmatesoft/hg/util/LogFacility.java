/*
 * Stand-in for the Mercurial library's interface org.tmatesoft.hg.util.LogFacility, written for
 * NorteRex; the stand-in library hands the work on to the hg program and logs the commands it runs.
 */
package org.tmatesoft.hg.util;

public interface LogFacility {
	boolean isDebug();

	void debug(Class<?> sourceClass, String format, Object... args);
}
