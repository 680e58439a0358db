/*
 * Runnable that applies a move from the old to the new location in the owning page's repository
 * view, then shows that view.
 */
package norterex;

import java.io.File;

class LocationUpdate implements Runnable {
    final File sourceFile;
    final File targetFile;
    final GitSetupPage owner;

    LocationUpdate(GitSetupPage page, final File file1, final File file2) {
        owner = page;
        sourceFile = file1;
        targetFile = file2;
    }

    public void run() {
        owner.repoView.apply(sourceFile, targetFile);
        owner.showPanel(owner.repoView);
    }
}
