/*
 * Stand-in for the Mercurial library's class org.tmatesoft.hg.core.HgException, written for NorteRex;
 * the stand-in library hands the work on to the hg program. Thrown when hg fails.
 */
package org.tmatesoft.hg.core;

public class HgException extends RuntimeException {
	public HgException(String message, Throwable cause) {
		super(message, cause);
	}
}
