/*
 * Stand-in for the Mercurial library's class org.tmatesoft.hg.core.HgInvalidControlFileException, written for
 * NorteRex; the stand-in library hands the work on to the hg program. Thrown when a control file of the repository cannot be read, or hg fails reading it.
 */
package org.tmatesoft.hg.core;

public class HgInvalidControlFileException extends HgException {
	public HgInvalidControlFileException(String message, Throwable cause) {
		super(message, cause);
	}
}
