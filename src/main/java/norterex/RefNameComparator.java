package norterex;

import java.util.Comparator;

/**
 * Orders refs by short name only, so "refs/heads/x" and "refs/tags/x" compare as equal.
 */
final class RefNameComparator implements Comparator<GitRef> {

	public int compareByShortName(final GitRef o1, final GitRef o2) {
		return ObjectUtils.compare(o1.getShortName(), o2.getShortName());
	}

	@Override
	public int compare(final GitRef o1, final GitRef o2) {
		return compareByShortName(o1, o2);
	}
}
