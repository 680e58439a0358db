/*
 * Text column that labels each ref by type. getTypeRank scores the current branch 5 down to
 * "Other" 1, and both the label and the sort order come from that score.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class TypeColumn extends TextColumn2
{
    public TypeColumn()
    {
        super("Type");
    }

    public String getTypeLabel(@NotNull RefEntry ref)
    {
        int rank = getTypeRank(ref);
        switch (rank)
        {
            case 5:
                return "Local Branch (Current)";
            case 4:
                return "Local Branch";
            case 3:
                return "Remote Branch";
            case 2:
                return "Tag";
            case 1:
                return "Other";
        }
        return null;
    }

    public int compareTypes(@NotNull RefEntry ref1, @NotNull RefEntry ref2, boolean ascending)
    {
        // The comparison is negated so higher ranks come first, e.g. a current branch (5) sorts
        // before a tag (2), and applyOrder then applies the direction.
        int delta = -ObjectUtils.compareInts(getTypeRank(ref1), getTypeRank(ref2));
        return ObjectUtils.applyOrder(delta, ascending);
    }

    private int getTypeRank(RefEntry ref)
    {
        // Checks run from most to least specific, so a current branch is never labelled as a plain
        // local branch.
        if (ref.isCurrentBranch())
        {
            return 5;
        }
        if (ref.isLocalBranch())
        {
            return 4;
        }
        if (ref.isRemoteBranch())
        {
            return 3;
        }
        if (ref.isTag())
        {
            return 2;
        }
        return 1;
    }

    @Override
    public String getText(Object ref)
    {
        return getTypeLabel((RefEntry) ref);
    }

    public int compare(Object ref1, Object ref2, boolean ascending)
    {
        return compareTypes((RefEntry) ref1, (RefEntry) ref2, ascending);
    }
}
