/*
 * Shows the Subversion revision of each row's commit as right-aligned text and sorts rows by it
 * numerically. Both getText and compare take the revision from getRevision, which converts the row
 * through owner.formatter and reads the first git-svn-id line of the commit message. A row with no
 * message or no such line has no revision: it shows null text.
 */
package norterex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

/**
 * Subversion revision of the commit behind a row, taken from the git-svn-id line of its message.
 */
final class SvnRevisionColumn extends TextColumn2 {
	/**
	 * MULTILINE lets ^ match at any line start. \S+ is greedy, so the digits after the last @ of
	 * the URL are captured, and a space or the line end must follow them. For example,
	 * "git-svn-id: URL@1234 uuid" gives 1234.
	 */
	private static final Pattern SVN_ID = Pattern.compile("^git-svn-id: \\S+@(\\d+)( |$)", Pattern.MULTILINE);

	final ColumnVisibility owner;

	SvnRevisionColumn(ColumnVisibility visibility, String title) {
		super(title);
		owner = visibility;
	}

	@Override
	public boolean isRightAligned() {
		return true;
	}

	@Override
	public String getText(Object item) {
		final Long revision = getRevision(item);
		return revision == null ? null : String.valueOf(revision);
	}

	/**
	 * Rows without a revision sort before rows with one.
	 */
	public int compare(Object left, Object right, boolean caseSensitive) {
		final Long leftRevision = getRevision(left);
		final Long rightRevision = getRevision(right);
		if (leftRevision == null || rightRevision == null) {
			// Both missing gives 0. Only the left missing gives -1, so it sorts first. Only the
			// right missing gives 1.
			return leftRevision == null ? (rightRevision == null ? 0 : -1) : 1;
		}
		return leftRevision.compareTo(rightRevision);
	}

	@Nullable
	private Long getRevision(Object item) {
		final CommitInfo2 info = (CommitInfo2) owner.formatter.convert(item);
		if (info == null || info.getMessage() == null) {
			return null;
		}
		final Matcher matcher = SVN_ID.matcher(info.getMessage());
		// Only the first matching line is used. Digits too many for a long make Long.valueOf throw
		// NumberFormatException.
		return matcher.find() ? Long.valueOf(matcher.group(1)) : null;
	}
}
