/*
 * Stand-in for the Mercurial library's class org.tmatesoft.hg.util.Path, written for NorteRex; the
 * stand-in library hands the work on to the hg program. A file name relative to the working copy root.
 */
package org.tmatesoft.hg.util;

public final class Path {
	private final String path;

	private Path(String path) {
		this.path = path;
	}

	public static Path create(String path) {
		if (path == null) {
			throw new IllegalArgumentException("path");
		}
		return new Path(path);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Path && path.equals(((Path) o).path);
	}

	@Override
	public int hashCode() {
		return path.hashCode();
	}

	@Override
	public String toString() {
		return path;
	}
}
