/*
 * Stand-in written for NorteRex: later JGit versions have a class of this name, JGit 2.3.1 lacks it.
 */
package org.eclipse.jgit.attributes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One attribute of a .gitattributes line: its name and its value, null when the line makes it
 * unspecified ("!name").
 */
public final class Attribute {

	@NotNull
	private final String name;
	@Nullable
	private final AttributeValue value;

	Attribute(@NotNull final String name, @Nullable final AttributeValue value) {
		this.name = name;
		this.value = value;
	}

	@NotNull
	public String b() {
		return name;
	}

	@Nullable
	public AttributeValue a_2() {
		return value;
	}

	@Override
	public String toString() {
		return value == AttributeValue.b ? "-" + name : value == null ? "!" + name : value == AttributeValue.SET ? name : name + "=" + value.a();
	}
}
