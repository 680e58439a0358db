/*
 * Stand-in written for NorteRex: later JGit versions have a class of this name, JGit 2.3.1 lacks it.
 */
package org.eclipse.jgit.attributes;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The attributes of one file, read in the directory given by a prefix, followed by a less
 * significant parent query (for .gitattributes the one of the enclosing directory). Queries are
 * chained most significant first: info/attributes, then the deepest .gitattributes up to the
 * top-level one.
 */
public class AttributesQuery {

	@NotNull
	private final Attributes attributes;
	/**
	 * The directory of the attributes file relative to the working tree, "" or ending in '/'.
	 */
	@NotNull
	private final String prefix;
	@Nullable
	private final AttributesQuery parent;

	public AttributesQuery(@NotNull final Attributes attributes, @NotNull final String prefix, @Nullable final AttributesQuery parent) {
		this.attributes = attributes;
		final String directory = stripLeadingSlashes(prefix);
		this.prefix = directory.length() == 0 || directory.endsWith("/") ? directory : directory + "/";
		this.parent = parent;
	}

	/**
	 * Passes the attributes that apply to the file at path (relative to the working tree, with
	 * or without a leading '/') to the collector, each name once with its effective value, until
	 * the collector returns false. Queries whose directory does not hold the path are skipped.
	 */
	public void a(@NotNull final String path, @NotNull final AttributesCollector collector) {
		final String relativeToRoot = stripLeadingSlashes(path);
		final Set<String> reported = new HashSet<String>();
		for (AttributesQuery query = this; query != null; query = query.parent) {
			if (!relativeToRoot.startsWith(query.prefix)) {
				continue;
			}
			if (!query.attributes.collect(relativeToRoot.substring(query.prefix.length()), collector, reported)) {
				return;
			}
		}
	}

	@NotNull
	private static String stripLeadingSlashes(@NotNull final String path) {
		int start = 0;
		while (start < path.length() && path.charAt(start) == '/') {
			start++;
		}
		return path.substring(start);
	}
}
