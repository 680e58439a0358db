/*
 * Fixed English header texts for the log table columns; each getter returns a constant for one
 * column renderer.
 */
package norterex;

class ColumnLabels {

	public static String getRevisionLabel() {
		return "Revision";
	}

	public static String getBranchLabel() {
		return "Branch";
	}

	public static String getDateLabel() {
		return "Date";
	}

	public static String getShaLabel() {
		return "SHA";
	}

	public static String getAuthorLabel() {
		return "Author";
	}

	public static String getEmailLabel() {
		return "Email";
	}
}
