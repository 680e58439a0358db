/*
 * Stand-in for the Mercurial library's interface org.tmatesoft.hg.util.ProgressSupport, written for
 * NorteRex; the stand-in library hands the work on to the hg program. No stand-in command reports
 * progress, so it calls no member of it.
 */
package org.tmatesoft.hg.util;

public interface ProgressSupport {
}
