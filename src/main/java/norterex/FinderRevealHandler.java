/*
 * Reveals files in the Finder through the inherited revealer, and on an IOException reports the
 * file name and the exception's localized message through the error reporter, attached to the
 * stored progress monitor.
 */
package norterex;

import java.io.File;
import java.io.IOException;

class FinderRevealHandler extends FinderRevealer {
    final ProgressMonitor context;
    final ChangeTask owner;

    FinderRevealHandler(ChangeTask owner, DetailsSettings settings, ProgressMonitor context) {
        super(settings);
        this.owner = owner;
        this.context = context;
    }

    @Override
    protected void onRevealFailed(IOException e, File file) {
        ErrorReporter.report(FinderStrings.getRevealLabel(), "Revealing '" + file.getName() + "' in the Finder failed.", "Details: " + e.getLocalizedMessage(), false, this.context);
    }
}
