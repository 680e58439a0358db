/*
 * Shell-side step of dropping stashes. Given the collected list, it shows a message when the list
 * is empty. Otherwise it lets the user pick entries and submits a DropStashesOperation for the
 * collector's target repository.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class DropStashRunnable  implements ShellConsumer
   {
     final List stashes;
     final StashListCollector collector;
     
     DropStashRunnable(StashListCollector collector,
         List stashes)
     {
       this.collector = collector;
       this.stashes   = stashes;
     }
      
    public void accept(@NotNull ProgressMonitor context)
    {
      if (stashes.isEmpty())
        {
          ErrorReporter.showMessage(StashMessageBase.getDropStashTitle(),
                                              StashMessages.getNoStashToDropMessage(),
                                              StashMessages.getSaveStashBeforeDropMessage(),
                                              false, context);
          return;
        }
      ItemSelectionDialog contents  = new ItemSelectionDialog(stashes,
                                                                               collector.action.stashCallback,
              context);
      // A cancelled dialog submits nothing.
      if (!contents.open())
      return;

      List selectedItems  = contents.getSelectedItems();
      
      // The task queue and its context are reached through the DropStashAction held by the
      // collector.
      collector.action.context.getTaskQueue().submit(new DropStashesOperation(collector.targetRef.getRepository(), selectedItems), new JobLabel("Drop Stash"));
    }
  }
