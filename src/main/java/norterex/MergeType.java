/*
 * Closed set of three named constants, "merge", "merge-commit" and "rebase", built through
 * NamedConstant; the private constructor allows no others.
 */
package norterex;

public class MergeType extends NamedConstant {
    public static final MergeType MERGE = new MergeType("merge");
    public static final MergeType MERGE_COMMIT = new MergeType("merge-commit");
    public static final MergeType REBASE = new MergeType("rebase");

    private MergeType(String name) {
        super(name);
    }
}
