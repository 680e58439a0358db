/*
 * Stand-in written for NorteRex: later JGit versions have a class of this name, JGit 2.3.1 lacks it.
 */
package org.eclipse.jgit.attributes;

/**
 * Receives the attributes that apply to a path, most significant first (see AttributesQuery).
 * Each attribute name is passed at most once, with its effective value.
 */
public interface AttributesCollector {

	/**
	 * @return true to go on with the next attribute, false when the collector needs no more
	 */
	boolean a(Attribute attribute);
}
