/*
 * Tests objects against a pattern obtained from the subclass's SearchIndex, using the text
 * returned by textOf. Multi-valued text matches if any piece matches. For example, "ab", NUL, "cd"
 * is tried as ab and then as cd.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

abstract class SearchMatcher {

	private final boolean multiValued;

	protected abstract SearchIndex getIndex();
	protected abstract String textOf(Object object);

	protected SearchMatcher(boolean multiValued) {
		this.multiValued = multiValued;
	}

	@NotNull
	public FilterPattern find(@NotNull String pattern) {
		return getIndex().getPattern(pattern);
	}

	public boolean matches(@NotNull FilterPattern pattern, @NotNull Object object) {
		String target = textOf(object);
		// An object without text never matches.
		if (target == null)
			return false;
		if (!multiValued)
			return pattern.matches(target);
		// multiple values are separated by NUL characters
		for (int next = 0, separator; ; next = separator + 1) {
			// The last piece runs to the end of the string, so an empty target is still tried once
			// as an empty value.
			separator = target.indexOf(0, next);
			String value = (separator >= 0)
				? target.substring(next, separator) : target.substring(next);
			if (pattern.matches(value))
				return true;
			if (separator < 0)
				break;
		}
		return false;
	}

}
