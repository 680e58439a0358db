/*
 * Stand-in for the Mercurial library's class org.tmatesoft.hg.util.Pair, written for NorteRex; the
 * stand-in library hands the work on to the hg program.
 */
package org.tmatesoft.hg.util;

public final class Pair<A, B> {
	private final A first;
	private final B second;

	public Pair(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public A first() {
		return first;
	}

	public B second() {
		return second;
	}
}
