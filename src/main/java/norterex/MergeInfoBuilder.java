/*
 * Collects single revisions or revision ranges per path under a base path and turns them into a
 * MergeInfo. Each range is stored in mergeinfo form, starting one revision before the first merged
 * revision. build reverses each path's range list and then joins overlapping or touching
 * neighbours through MergeInfoCalculator.filterRanges.
 */
package norterex;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNMergeRangeList;

public class MergeInfoBuilder
{
    private final String basePath;
    /**
     * Keyed by the absolute path that addRange builds. build replaces the map's values in place.
     */
    private Map rangesByPath;

    public MergeInfoBuilder(@NotNull String basePath)
    {
        this.basePath = basePath;
        this.rangesByPath = new HashMap();
    }

    public MergeInfoBuilder addRevision(String path, long revision)
    {
        return addRange(path, revision, revision);
    }

    @NotNull
    public MergeInfoBuilder addRange(String path, long firstRev, long lastRev)
    {
        // The key is '/' followed by basePath joined with the given path, so the same relative
        // path always lands on the same entry.
        path = '/' + SvnPathUtil.append(basePath, path);

        // merge ranges start one revision before the first merged revision
        SVNMergeRangeList mergeRangeList = (SVNMergeRangeList) rangesByPath.get(path);
        if (mergeRangeList == null)
        {
            // For example, addRevision(p, 7) stores range 6-7, which covers exactly revision 7.
            // The true flag marks the range as inheritable.
            SVNMergeRangeList rangeList = new SVNMergeRangeList(firstRev - 1, lastRev, true);
            rangesByPath.put(path, rangeList);
        }
        else
        {
            mergeRangeList.pushRange(firstRev - 1, lastRev, true);
        }
        return this;
    }

    public MergeInfo build()
    {
        // If nothing was added, build returns null instead of an empty MergeInfo.
        if (rangesByPath.size() == 0)
        {
            return null;
        }
        rangesByPath = reverseRanges(rangesByPath);
        // Collapsing with no revision filter joins a range into the pending one when the pending
        // end reaches the next start, e.g. [6-7],[7-8] becomes [6-8].
        rangesByPath = collapseRanges(rangesByPath);
        return new MergeInfo(rangesByPath);
    }

    @NotNull
    private static Map reverseRanges(@NotNull Map ranges)
    {
        for (Iterator i = ranges.entrySet().iterator(); i.hasNext(); )
        {
            Map.Entry entry = (Map.Entry) i.next();
            SVNMergeRangeList rangeList = (SVNMergeRangeList) entry.getValue();
            List list = rangeList.getRangesAsList();
            Collections.reverse(list);
            rangeList = SVNMergeRangeList.fromCollection(list);
            // The reversed list replaces the value through the entry, so the map passed in is
            // changed and returned.
            entry.setValue(rangeList);
        }

        return ranges;
    }

    @NotNull
    private Map collapseRanges(@NotNull Map input)
    {
        for (Iterator i = input.entrySet().iterator(); i.hasNext(); )
        {
            Map.Entry entry = (Map.Entry) i.next();
            SVNMergeRangeList original = (SVNMergeRangeList) entry.getValue();
            original = MergeInfoCalculator.filterRanges(original, null);
            entry.setValue(original);
        }
        return input;
    }
}
