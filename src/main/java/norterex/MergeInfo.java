/*
 * Holds an svn:mergeinfo value as a map from path to SVNMergeRangeList, copied into a TreeMap so
 * paths iterate in sorted order. Instances come from parse on property text or straight from a
 * map. toText renders the map back to property text, and equals and hashCode both rely on that
 * text. merge and combine take the union of two values, and remove subtracts one value from
 * another. Throughout, a null MergeInfo stands for "no merge info".
 */
package norterex;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNMergeRangeList;
import org.tmatesoft.svn.core.internal.util.SVNMergeInfoUtil;

public class MergeInfo
{
    private final Map mergeInfoMap;

    /**
     * Returns null both for null text and for text SVNKit cannot parse, so callers cannot tell the
     * two cases apart.
     */
    public static MergeInfo parse(String text)
    {
        if (text == null)
        {
            return null;
        }
        try
        {
            Map map = new HashMap();
            SVNMergeInfoUtil.parseMergeInfo(new StringBuffer(text), map);
            return new MergeInfo(map);
        }
        catch (SVNException e)
        {
            return null;
        }
    }

    public static MergeInfo combine(MergeInfo mergeInfo1, MergeInfo mergeInfo2)
    {
        if (mergeInfo1 == null)
        {
            return mergeInfo2;
        }
        return mergeInfo1.merge(mergeInfo2);
    }

    public MergeInfo(Map mergeInfoMap)
    {
        this.mergeInfoMap = new TreeMap(mergeInfoMap);
    }

    public String toString()
    {
        return toText();
    }

    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass()))
        {
            return false;
        }
        MergeInfo mergeInfo = (MergeInfo) o;
        // Equality goes through the rendered text, so two instances are equal exactly when their
        // sorted path:ranges lines match.
        if (!toText().equals(mergeInfo.toText()))
        {
            return false;
        }
        return true;
    }

    public int hashCode()
    {
        return toText().hashCode();
    }

    public Map getMap()
    {
        return Collections.unmodifiableMap(mergeInfoMap);
    }

    @NotNull
    public String toText()
    {
        StringBuilder buffer = new StringBuilder();
        // Writes one "path:ranges" line per entry in TreeMap key order. Trimming drops the final
        // newline, so an empty map gives an empty string.
        for (Iterator iterator = mergeInfoMap.keySet().iterator(); iterator.hasNext(); )
        {
            String path = (String) iterator.next();
            SVNMergeRangeList rangeList = (SVNMergeRangeList) mergeInfoMap.get(path);
            buffer.append(path);
            buffer.append(":");
            buffer.append(rangeList.toString());
            buffer.append('\n');
        }

        String result = buffer.toString().trim();
        return result;
    }

    @NotNull
    public MergeInfo merge(@Nullable MergeInfo mergeInfo)
    {
        if (mergeInfo == null)
        {
            return this;
        }
        MergeInfo result;
        try
        {
            // This instance's map is passed as a fresh TreeMap copy, so nothing mergeMergeInfos
            // does to its first argument reaches this object. An SVNException is rethrown
            // undeclared inside a WrappedDcommitException.
            Map mergeInfoMap = SVNMergeInfoUtil.mergeMergeInfos(
                new TreeMap(this.mergeInfoMap), mergeInfo.mergeInfoMap);
            result = new MergeInfo(mergeInfoMap);
        }
        catch (SVNException e)
        {
            throw sneakyThrow(new WrappedDcommitException(e));
        }
        return result;
    }

    public MergeInfo remove(MergeInfo mergeInfo)
    {
        if (mergeInfo == null)
        {
            return this;
        }
        // Subtracts the argument's ranges from this one's. If no path is left, the result is null
        // rather than an empty MergeInfo.
        Map map = SVNMergeInfoUtil.removeMergeInfo(mergeInfo.mergeInfoMap, mergeInfoMap);
        if (map.size() == 0)
        {
            return null;
        }
        return new MergeInfo(map);
    }

    // throws the checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast is unchecked and erased, so the original checked exception propagates. The
        // declared return type lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
