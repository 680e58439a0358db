/*
 * Runs each consumer collected by OpenCommitsCommand in list order, passing the monitor given to
 * accept; the source command is stored but not read here.
 */
package norterex;

import java.util.List;

class OpenCommitsResult implements ShellConsumer {

        final OpenCommitsCommand source;
        final List results;

        OpenCommitsResult(OpenCommitsCommand source, List results) {
                this.source = source;
                this.results = results;
        }

        public void accept(ProgressMonitor progressMonitor) {
                if (progressMonitor == null) {
                        throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
                }
                for (ShellConsumer result : (List<ShellConsumer>) results) {
                        result.accept(progressMonitor);
                }
        }
}
