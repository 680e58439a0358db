/*
 * Stand-in for the Mercurial library's class org.tmatesoft.hg.core.Nodeid, written for NorteRex; the
 * stand-in library hands the work on to the hg program. A 40 hex digit Mercurial node id.
 */
package org.tmatesoft.hg.core;

import java.util.Locale;

import org.tmatesoft.hg.util.Path;

public final class Nodeid {
	public static final Nodeid NULL = new Nodeid("0000000000000000000000000000000000000000", null, null);

	private final String hex;
	// Set for file revisions found by HgFileInformer: the file and the changeset they were read at.
	final Path file;
	final Nodeid changeset;

	private Nodeid(String hex, Path file, Nodeid changeset) {
		this.hex = hex;
		this.file = file;
		this.changeset = changeset;
	}

	public static Nodeid fromAscii(String hex) {
		if (hex == null || !hex.matches("[0-9a-fA-F]{40}")) {
			throw new IllegalArgumentException("Not a node id: " + hex);
		}
		String text = hex.toLowerCase(Locale.ROOT);
		return text.equals(NULL.hex) ? NULL : new Nodeid(text, null, null);
	}

	static Nodeid fileRevision(String hex, Path file, Nodeid changeset) {
		return new Nodeid(fromAscii(hex).hex, file, changeset);
	}

	public boolean isNull() {
		return hex.equals(NULL.hex);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Nodeid && hex.equals(((Nodeid) o).hex);
	}

	@Override
	public int hashCode() {
		return hex.hashCode();
	}

	@Override
	public String toString() {
		return hex;
	}
}
