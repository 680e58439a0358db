/*
 * Fixed set of file states as type-safe constants: each has a name, a one-character symbol and an
 * index in declaration order, and each enters a registry exposed as the read-only set ALL.
 */
package norterex;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class FileStatus {
    /**
     * Must stay above the constants, since static fields initialise in text order and each
     * constructor adds to this set.
     */
    private static final Set REGISTRY = new HashSet();
    public static final FileStatus CONFLICT = new FileStatus("conflict", 'C');
    public static final FileStatus MISSING = new FileStatus("missing", 'X');
    public static final FileStatus UNTRACKED = new FileStatus("untracked", '?');
    public static final FileStatus ADDED = new FileStatus("added", '+');
    public static final FileStatus COPIED = new FileStatus("copied", 'c');
    public static final FileStatus REMOVED = new FileStatus("removed", 'r');
    public static final FileStatus MODIFIED = new FileStatus("modified", 'M');
    public static final FileStatus UNCHANGED = new FileStatus("unchanged", ' ');
    public static final FileStatus IGNORED = new FileStatus("ignored", '-');
    public static final Set ALL = Collections.unmodifiableSet(REGISTRY);

    public static boolean isUnchanged(FileStatus type) {
        return type == UNCHANGED;
    }

    public static Set setOf(FileStatus... types) {
        Set set = new HashSet();
        set.addAll(Arrays.asList(types));
        return set;
    }

    /**
     * Carries no initialiser: the constructors above have already counted it up from the default 0
     * when this line is reached, giving CONFLICT 0 and IGNORED 8; an '= 0' here would reset it to
     * 0 afterwards.
     */
    private static int instanceCount;
    private final String name;
    private final char symbol;
    private final int index;

    private FileStatus(String name, char symbol) {
        this.name = name;
        this.symbol = symbol;
        this.index = instanceCount++;
        REGISTRY.add(this);
    }

    public String toString() {
        return name;
    }

    public int getIndex() {
        return index;
    }
}
