package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The mergeinfo computed for the head commit of a ref.
 */
public final class MergeInfoResult
{
    @NotNull
    private final MergeInfo mergeInfo;

    public MergeInfoResult(@NotNull MergeInfo mergeInfo)
    {
        this.mergeInfo = mergeInfo;
    }

    @NotNull
    public MergeInfo getMergeInfo()
    {
        return mergeInfo;
    }
}
