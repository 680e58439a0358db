/*
 * Creates a RepoContext per repository path, each with a new session from the panel's repo session
 * and dialog parent.
 */
package norterex;

final class RepoSessionFactory implements RepoContextFactory {
    final ProjectPanel panel;

    RepoSessionFactory(ProjectPanel p0) {
        this.panel = p0;
    }

    @Override
    public RepoContext createContext(RepositoryPath p0) {
        return new RepoContext(p0, this.panel.repoSession.createSession(this.panel.getDialogParent()));
    }
}
