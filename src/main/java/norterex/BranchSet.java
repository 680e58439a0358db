package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * A named selection of branches.
 */
public class BranchSet {

    private static final Logger3 log;

    /**
     * Special value meaning that all branches are visible.
     */
    public static final BranchSet ALL;

    private final String name;

    /**
     * Private copy made in the constructor and exposed only as an unmodifiable view.
     */
    private final Set branches;

    static {
        log = LoggerFactory.getLogger("base.vcs.loggraph.root");
        ALL = new BranchSet("<All>", Collections.emptySet());
    }

    /**
     * Creates a new branch set with a single branch.
     *
     * @param branch The initial branch.
     * @return A new branch set.
     */
    public static BranchSet fromBranch(final BranchInfo branch) {
        if (branch == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The set is named after the branch's short name.
        return new BranchSet(branch.getShortName(), Collections.singleton(branch));
    }

    /**
     * Creates a new branch set for the given branches, named after them.
     *
     * @param branches The branches to convert.
     * @return A new branch set.
     */
    public static BranchSet fromBranches(final Set branches) {
        final List infos;
        infos = sortedList(branches);
        // The constructor copies the set, so later changes to the argument do not affect the new
        // instance.
        return new BranchSet(formatNames(infos), branches);
    }


    /**
     * Removes branch sets with the same branches from the given list, keeping the first one.
     *
     * @param list The list to convert.
     * @return A list without duplicates.
     */
    public static List distinct(final List list) {
        // Quadratic: each set is compared with every kept one, by branches only. Names are
        // ignored, so of two equal sets the first name wins.
        final List result;
        result = new ArrayList();
        outer:
        for (final Iterator listIterator = list.iterator(); listIterator.hasNext();) {
            final BranchSet branchSet = (BranchSet) listIterator.next();
            final Iterator resultIterator = result.iterator();
            BranchSet other;
            do {
                if (!resultIterator.hasNext()) {
                    result.add(branchSet);
                    continue outer;
                }
                other = (BranchSet) resultIterator.next();
            } while (!other.getBranches().equals(branchSet.getBranches()));
        }
        return result;
    }

    /**
     * Formats a list of branches as a human readable string.
     *
     * @param branches the branches to format the names for.
     * @return the concatenated branch names.
     */
    public static String formatNames(final List branches) {
        if (branches == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        final List names;
        names = new ArrayList(branches.size());
        for (final Iterator branchIterator = branches.iterator(); branchIterator.hasNext();) {
            final BranchInfo branch = (BranchInfo) branchIterator.next();
            names.add(branch.getShortName());
        }
        // Names are sorted by short name, independent of the sort-name order of the input.
        Collections.sort(names, ObjectUtils.COMPARATOR);
        final StringBuilder sb;
        sb = new StringBuilder();
        // More than three names are shortened. For example, a to e sorted give "a, ..., e (5
        // branches)"; three or fewer names are joined in full.
        if (names.size() > 3) {
            sb.append((String) CollectionUtil.first(names));
            sb.append(", ..., ");
            sb.append((String) CollectionUtil.last(names));
            sb.append(" (");
            sb.append(names.size());
            sb.append(" branches)");
        } else {
            StringUtils.appendJoined(names, sb);
        }
        final String result;
        result = sb.toString();
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }

    public static List sortedList(final Set branches) {
        final List result;
        result = new ArrayList(branches);
        Collections.sort(result, new BranchNameComparator());
        return result;
    }

    /**
     * Returns the escaped root names of the branches, separated by TAB, or an empty string for {@link #ALL}.
     *
     * @param branchSet the branch set to be written.
     * @return the string with the roots, never null.
     */
    public static String serialize(final BranchSet branchSet) {
        if (branchSet == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (branchSet == BranchSet.ALL) {
            // ALL is written as an empty string, which parse reads back as ALL.
            if (true) {
                return "";
            }
        } else {
            final List list;
            // Written in sort-name order, so two sets with the same branches give the same string.
            list = sortedList(branchSet.getBranches());
            final StringBuilder sb;
            sb = new StringBuilder();
            for (final Iterator branchIterator = list.iterator(); branchIterator.hasNext();) {
                final BranchInfo visibleBranch = (BranchInfo) branchIterator.next();
                final String rootName;
                rootName = visibleBranch.getRootName();
                if (sb.length() > 0) {
                    sb.append('\t');
                }
                // Each root name is escaped here, and parse unescapes every token.
                sb.append(Formatter.escape(rootName, false));
            }
            // An empty set is written as a single TAB, which parse reads back as an empty set.
            if (list.isEmpty()) {
                sb.append('\t');
            }
            final String result0;
            result0 = sb.toString();
            if (result0 != null) {
                return result0;
            }
        }
        throw new IllegalStateException("@NotNull method must not return null");
    }

    /**
     * Parses a string with root names separated by TAB.
     *
     * @param data The data to parse.
     * @param branches The branches available for selection.
     * @return The branch set of the matching branches, {@link #ALL} for an empty string, or null for null.
     */
    public static BranchSet parse(final String data, final Collection branches) {
        if (branches == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        // Null means nothing was stored, while an empty string means ALL.
        if (data == null) {
            return null;
        }
        if (data.length() == 0) {
            return BranchSet.ALL;
        }
        final Set selected;
        selected = new HashSet();
        // StringTokenizer skips empty tokens, so repeated tabs produce no empty root name.
        for (final StringTokenizer tokenizer = new StringTokenizer(data, "\t", false); tokenizer.hasMoreTokens();) {
            final String unescaped;
            unescaped = Formatter.unescape(tokenizer.nextToken());
            boolean found = false;
            final Iterator branchIterator = branches.iterator();
            while (branchIterator.hasNext()) {
                final BranchInfo branch = (BranchInfo) branchIterator.next();
                // The first branch with a matching root name is selected. Later branches with the
                // same root name are not.
                if (ObjectUtils.equal((Object) unescaped, (Object) branch.getRootName())) {
                    selected.add(branch);
                    found = true;
                    break;
                }
            }
            // Unknown roots are logged and skipped, so the resulting set can be smaller than the
            // stored list, or empty.
            if (!found) {
                BranchSet.log.warn("Root '" + unescaped + "' could not be processed.");
            }
        }
        return fromBranches(selected);
    }

    /**
     * The name may be null, and hashCode and equals allow for that. The branches are always
     * copied.
     */
    private BranchSet(final String name, final Set branches) {
        if (branches == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.name = name;
        this.branches = new HashSet(branches);
    }

    @Override
    public int hashCode() {
        // XOR of the name and branch-set hashes. equals compares both, so the two stay consistent.
        int result = 0;
        if (this.name != null) {
            result ^= this.name.hashCode();
        }
        if (this.branches != null) {
            result ^= this.branches.hashCode();
        }
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        // Requires the exact class, so a subclass instance never equals a BranchSet.
        if (obj != null && obj.getClass() == this.getClass()) {
            final BranchSet that;
            that = (BranchSet) obj;
            return ObjectUtils.equal(this.branches, that.branches) && ObjectUtils.equal((Object) this.name, (Object) that.name);
        }
        return false;
    }

    public String getName() {
        return this.name;
    }

    public Set getBranches() {
        final Set result;
        result = Collections.unmodifiableSet(this.branches);
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }

}
