/*
 * Stand-in written for NorteRex: later JGit versions have a class of this name, JGit 2.3.1 lacks it.
 */
package org.eclipse.jgit.attributes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The state of an attribute that a .gitattributes line names: set ("text"), unset ("-text") or
 * a value ("eol=lf"). An unspecified attribute ("!text") has no AttributeValue at all.
 */
public final class AttributeValue {

	/**
	 * Unset, written "-name".
	 */
	public static final AttributeValue b = new AttributeValue(null);

	/**
	 * Set, written "name".
	 */
	static final AttributeValue SET = new AttributeValue(null);

	@NotNull
	static AttributeValue of(@NotNull final String value) {
		return new AttributeValue(value);
	}

	@Nullable
	private final String value;

	private AttributeValue(@Nullable final String value) {
		this.value = value;
	}

	/**
	 * The text after '=', or null for set and unset.
	 */
	@Nullable
	public String a() {
		return value;
	}

	@Override
	public String toString() {
		return this == b ? "unset" : this == SET ? "set" : "=" + value;
	}
}
