/*
 * Exception listing the branches a merge commit depends on that were not included. The message
 * names each branch followed by a space.
 */
package norterex;

import java.util.Collection;
import java.util.Iterator;

public class UnincludedDependencyException extends DcommitException
{
    private final Collection dependencies;

    public UnincludedDependencyException(Collection dependencies)
    {
        super(buildMessage(dependencies));
        this.dependencies = dependencies;
    }

    private static String buildMessage(Collection dependencies)
    {
        StringBuilder buf = new StringBuilder(
            "Merge commit depends on other branches which have not been included for this dcommit: ");
        // The update clause of the for header does the appending, so the loop body is empty. Every
        // element must be an SvnBranch, or the cast fails.
        for (Iterator iterator = dependencies.iterator(); iterator.hasNext();
             buf.append(((SvnBranch) iterator.next()).getName())
            .append(' '))
        {
        }

        return buf.toString();
    }
}
