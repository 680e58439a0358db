/*
 * Tracks one sync operation as a tree node. Its status text, failure flags, and start and finish
 * times decide the icon and description shown. Status messages arrive in two stages: worker code
 * calls addEntry, which queues a StatusMessage under the object's lock, then drainPendingEntries
 * hands that queue off and addEntries turns a batch into EntryNode children capped at 100. finish
 * may be called only once; it stamps the finish time and then runs a ReloadTask2 on the SWT
 * thread. refreshOwner, which must run on that thread, repaints this node and any StatusGroupNode
 * parent.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

final class SyncStatusEntry extends TreeParentNode {
   private static final Image ACTIVE_ICON = StatusIcons.getActiveIcon();
   private static final Image FAILED_ICON = StatusIcons.getFailedIcon();
   private static final Image DONE_ICON = StatusIcons.getDoneIcon();
   private final SyncOperation operation;
   private String statusText;
   /**
    * Set only by finish. Like failed, it only ever changes from false to true, because both flags
    * are updated with |=.
    */
   private boolean finishFailed;
   private boolean failed;
   /**
    * Zero means the operation is still running; getIcon and isFinished both test for it.
    */
   private long finishTime;
   private final long startTime = System.currentTimeMillis();
   /**
    * Messages queued by addEntry that have not yet been turned into child nodes; guarded by this
    * object's lock.
    */
   private final List pendingEntries = new ArrayList();

   public SyncStatusEntry(SyncOperation operation) {
      this.operation = operation;
   }

   @Override
   public synchronized Image getIcon() {
      // A finish time of zero means finish has not run, so the running icon is shown whatever the
      // failure flags say.
      if(this.finishTime == 0L) {
         return ProgressIcons.getRunningIcon();
      } else if(this.finishFailed) {
         return ACTIVE_ICON;
      } else {
         return (Image)(this.failed?FAILED_ICON:DONE_ICON);
      }
   }

   @Override
   public synchronized String getDescription() {
      StringBuilder builder = new StringBuilder();
      builder.append(this.operation.getName());
      if(this.statusText != null) {
         builder.append(": ");
         builder.append(this.statusText);
      }

      return builder.toString();
   }

   public synchronized long getStartTime() {
      return this.startTime;
   }

   public void setStatusText(String text) {
      synchronized(this) {
         this.statusText = text;
      }
   }

   /**
    * Copies and clears under the same lock that addEntry takes, so each queued message is returned
    * by only one call.
    */
   public synchronized List drainPendingEntries() {
      ArrayList entries = new ArrayList(this.pendingEntries);
      this.pendingEntries.clear();
      return entries;
   }

   public void addEntries(@NotNull List entries) {
      if(entries == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         byte maxEntries = 100;
         int childCount = this.getChildCount();
         int newCount = entries.size();
         // when the limit is exceeded, the first child is a placeholder for the dropped entries
         if(childCount + newCount > maxEntries) {
            if(this.hasChildren()) {
               TreeNode2 firstChild = this.getChild(0);
               if(!(firstChild instanceof EllipsisNode)) {
                  this.removeChild(firstChild);
                  this.insertChild(0, new EllipsisNode());
               }
            } else {
               this.insertChild(0, new EllipsisNode());
            }
         }

         // childCount was read before any placeholder was inserted. Removals start at index 1, so
         // the first child is always kept.
         int excess = childCount + newCount - maxEntries;
         int removeCount = Ranges.clamp(0, excess, Math.max(0, childCount - 1));

         for(int remaining = removeCount; remaining > 0; --remaining) {
            this.removeChildAt(1);
         }

         // Recounting here includes a placeholder just inserted, and the leading new entries that
         // still would not fit are skipped. Example: with no children and 150 new entries, a
         // placeholder is inserted and removeCount is bounded by max(0, -1) = 0, so nothing is
         // removed; excess becomes 1 + 150 - 100 = 51, and the last 99 entries are added, giving
         // 100 children.
         excess = Math.max(0, this.getChildCount() + newCount - maxEntries);

         for(StatusMessage message : (List<StatusMessage>)entries.subList(excess, entries.size())) {
            this.addChild(new EntryNode(message));
         }

      }
   }

   public void finish(String text, boolean failed) {
      synchronized(this) {
         // Asserts that finish has not already run.
         Assertions.assertTrue(this.finishTime == 0L);
         if(text != null) {
            // Newlines become spaces so the description built by getDescription stays on one line.
            this.statusText = text.replace('\n', ' ');
         }

         this.finishFailed |= failed;
         this.finishTime = System.currentTimeMillis();
      }

      // This runs after the synchronized block, so this thread does not hold the entry's lock
      // while it waits on the SWT thread.
      SwtThread.runSync(new ReloadTask2(this));
   }

   public boolean isFinished() {
      synchronized(this) {
         return this.finishTime != 0L;
      }
   }

   public boolean isFailed() {
      return this.failed;
   }

   public synchronized void setFailed(boolean failed) {
      this.failed |= failed;
   }

   public synchronized void addEntry(String text, boolean failed) {
      this.failed |= failed;
      this.pendingEntries.add(new StatusMessage(text, failed));
   }

   final void refreshOwner() {
      // Must be called on the SWT thread, which checkSwtThread enforces.
      SwtThread.checkSwtThread();
      this.notifyChanged();
      TreeNode2 parent = this.getParent();
      if(parent instanceof StatusGroupNode) {
         ((StatusGroupNode)parent).childChanged();
      }

   }
}
