package norterex;

/**
 * The issue links of the log window's commit details.
 */
public final class IssueLinks {
}
