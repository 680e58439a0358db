/*
 * Moves a ChangesView to its first change soon after a change batch touches the folder of the
 * selected node. install registers an instance as a change listener. onChangesUpdated calls
 * request when a changed entry's node path equals the parent of the selected path, and the
 * DisplayTimer later calls fire, which does the navigation. The other notifications are ignored.
 */
package norterex;

import java.util.Iterator;
import java.util.Set;

final class ChangesRefreshTimer extends DisplayTimer implements ChangeListener {

   private final ChangesView view;


   public static void install(ChangesView view, ChangeEventSource eventSource) {
      eventSource.addChangeListener(new ChangesRefreshTimer(view));
   }

   private ChangesRefreshTimer(ChangesView view) {
      super(100, true);
      this.view = view;
   }

   @Override
   protected void fire() {
      this.view.navigate(ChangeNavigation.TO_FIRST_CHANGE);
   }

   public void onRepositoryChanged(RepositoryModel model) {}

   public void onChangesUpdated(ChangeBatch changedModel) {
      Node selectedNode = (Node)this.view.getSelectedNode();
      if(selectedNode != null) {
         FilePath selectedPath = selectedNode.getFilePath();
         Iterator changeIterator = changedModel.getChanges().iterator();

         while(changeIterator.hasNext()) {
            ChangeEntry changedNode = (ChangeEntry)changeIterator.next();
            // One matching change is enough, so the method returns right after the first request.
            if(changedNode.hasChanged() && selectedPath.getParent().equals(changedNode.getNode().getFilePath())) {
               this.request();
               return;
            }
         }
      }

   }

   public void onFilesChanged(FilesModel model, Set searchHits) {}

   public void onFileChanged(FilesModel changedModel) {}
}
