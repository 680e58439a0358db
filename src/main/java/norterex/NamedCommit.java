/*
 * Pairs a CommitInfo2 with a name, both required and fixed at construction.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class NamedCommit {
    @NotNull private final String name;
    @NotNull private final CommitInfo2 commit;

    public NamedCommit(@NotNull final CommitInfo2 commit, @NotNull final String name) {
        // Both nulls are rejected here, so the null checks in the getters cannot fire on an object
        // built through this constructor.
        if (commit == null) {
            throw new IllegalArgumentException("commit");
        }
        if (name == null) {
            throw new IllegalArgumentException("name");
        }
        this.commit = commit;
        this.name = name;
    }

    @Override
    public String toString() {
        // Prints the name followed by the commit in parentheses, for example "main(<commit>)".
        return name + "(" + commit + ")";
    }

    @NotNull
    public CommitInfo2 getCommit() {
        CommitInfo2 commitInfo2 = this.commit;
        if (commitInfo2 == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return commitInfo2;
    }

    @NotNull
    public String getName() {
        String str = this.name;
        if (str == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return str;
    }
}
