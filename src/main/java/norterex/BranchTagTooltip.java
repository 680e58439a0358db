/*
 * Builds the hover text for a commit row's ref markers in the graph. When the cursor is over the
 * row's node area, the lanes from the LaneProvider are walked and each ref's display name is
 * sorted into a "Branches:" or "Tags:" list. The lists are written into a StyledTextBuilder with
 * bold headings, and then handed to the RichToolTip. The walk stops after 21 names; in that case
 * an italic note follows the lists. Anywhere else over the table, the tooltip text is cleared.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.graphics.Point;

final class BranchTagTooltip implements HoverListener {

    final ColumnTable host;
    final RichToolTip tooltip;
    final LaneProvider laneProvider;
    /**
     * Italic text appended after the lists when the 21-name limit was reached; install passes it
     * in.
     */
    final String moreNote;

    BranchTagTooltip(ColumnTable table, RichToolTip tip, LaneProvider laneProvider, String note) {
        host = table;
        tooltip = tip;
        this.laneProvider = laneProvider;
        moreNote = note;
    }

    public void showAt(Point point) {
        if (point == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        // Maps the hover point to the row under it; null between or below rows leads to the
        // clearing branch.
        CommitRow row = (CommitRow)host.getElementAt(point);

        // Only the horizontal extent of the row's node counts, so hovering over the message text
        // of the same row clears the tooltip.
        if (row != null && row.getNode().containsX(point.x)) {
            List branches = new ArrayList();
            List tags = new ArrayList();
            int count = 0;
            // Each element is a RefPair whose own iterator yields LanePairs; the first element of
            // each LanePair is the RefItem that supplies the name.
            final List allLanes = laneProvider.getLanes(row);
            outer:
            for (Iterator iterator = allLanes.iterator(); iterator.hasNext();) {
                final RefPair lanes = (RefPair)iterator.next();
                for (Iterator iterator2 = lanes.iterator(); iterator2.hasNext();) {
                    final LanePair lanePair = (LanePair)iterator2.next();
                    // The limit is checked before each add, so at most 21 names are collected.
                    // With 25 refs, names 0 to 20 are added, count reaches 21, and the next step
                    // leaves both loops. Refs whose isRemote() is true go to the "Tags:" list, all
                    // others to "Branches:".
                    if (count > 20) {
                        break outer;
                    }
                    (((RefItem)lanePair.getFirst()).isRemote() ? tags : branches).add(((RefItem)lanePair
                            .getFirst()).getDisplayName());
                    count++;
                }
            }
            StyledTextBuilder builder = new StyledTextBuilder(host.getViewerControl());
            if (!branches.isEmpty()) {
                builder.setBold(true);
                builder.append("Branches:");
                builder.setBold(false);
                for (Iterator iterator = branches.iterator(); iterator.hasNext();) {
                    String branch = (String)iterator.next();
                    builder.append("\n" + branch);
                }
            }
            if (!tags.isEmpty()) {
                // A blank line separates the two sections, but only when both are present.
                if (!branches.isEmpty()) {
                    builder.append("\n\n");
                }
                builder.setBold(true);
                builder.append("Tags:");
                builder.setBold(false);
                for (Iterator iterator1 = tags.iterator(); iterator1.hasNext();) {
                    String tag = (String)iterator1.next();
                    builder.append("\n" + tag);
                }
            }
            // This is true whenever 21 names were collected, so the note appears then.
            if (count > 20) {
                builder.setItalic(true);
                builder.append("\n\n" + moreNote);
                builder.setItalic(false);
            }
            tooltip.setContent(builder);
        } else {
            // Clearing with null text hides any previous content when the cursor leaves a node.
            tooltip.setText((String)null);
        }
    }

}
