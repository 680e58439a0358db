/*
 * Stand-in for the Mercurial library's class org.tmatesoft.hg.core.HgInvalidFileException, written for
 * NorteRex; the stand-in library hands the work on to the hg program. Thrown when a file or directory given is not usable.
 */
package org.tmatesoft.hg.core;

public class HgInvalidFileException extends HgException {
	public HgInvalidFileException(String message, Throwable cause) {
		super(message, cause);
	}
}
