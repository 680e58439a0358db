/*
 * Minimal GitClientProvider that hands back the client it was built with, which GitClient.wrap
 * allows to be null.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class GitClientHolder implements GitClientProvider {
    final GitClient client;

    GitClientHolder(final GitClient client) {
        this.client = client;
    }

    @NotNull
    public GitClient getClient() {
        return client;
    }
}
