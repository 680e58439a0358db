/*
 * Stand-in for the Mercurial library's class org.tmatesoft.hg.core.HgInvalidRevisionException, written for
 * NorteRex; the stand-in library hands the work on to the hg program. Thrown when a revision is not known to the repository.
 */
package org.tmatesoft.hg.core;

public class HgInvalidRevisionException extends HgException {
	public HgInvalidRevisionException(String message, Throwable cause) {
		super(message, cause);
	}
}
