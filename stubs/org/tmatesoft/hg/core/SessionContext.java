/*
 * Stand-in for the Mercurial library's interface org.tmatesoft.hg.core.SessionContext, written for
 * NorteRex; the stand-in library hands the work on to the hg program. Supplies the log for it.
 */
package org.tmatesoft.hg.core;

import org.tmatesoft.hg.util.LogFacility;

public interface SessionContext {
	LogFacility getLog();
}
