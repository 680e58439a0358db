/*
 * Holds one opened MercurialRepo for a project and hands out command helpers bound to it, the
 * shared HgExecutable and the project directory. The repository is opened once in the constructor,
 * and each helper that takes a repo gets that same instance, so clearState, which closes it,
 * belongs after those helpers are done.
 */
package norterex;

import java.io.File;

import lombok.SneakyThrows;

public class RepoContext {
    private final HgSettings settings;
    private final File rootDir;
    private final MercurialRepo repo;
    private RepositoryPath project;


    @SneakyThrows
    public RepoContext(RepositoryPath project, HgSettings settings) {
        this.project = project;
        this.settings = settings;
        rootDir = project.getDirectory();
        // @SneakyThrows lets any checked exception from open escape the constructor.
        repo = settings.getRepoFactory().open(rootDir);
    }

    public RepositoryPath getProject() {
        return project;
    }

    public HgSettings getSettings() {
        return settings;
    }

    public MercurialRepo getRepo() {
        return repo;
    }

    public HgCommands createCommands() {
        // The settings' work directory serves as the temporary directory for commit message files.
        return new HgCommands(settings.getExecutable(), rootDir, project, settings.getWorkDir());
    }

    public PullPushCommand createInspector() {
        return new PullPushCommand(settings.getExecutable(), project.getDirectory(), repo);
    }

    public HistoryWalker2 createHistory() {
        return new HistoryWalker2(getRepo(), settings.getExecutable(), project.getDirectory());
    }

    public void clearState() {
        repo.close();
    }

    public HgFileCommands createFileCommands() {
        return new HgFileCommands(getRepo(), settings.getExecutable(), project.getDirectory());
    }

    public DetailsSettings getPreferences() {
        return settings.getExecutable().getPreferences();
    }

    public MercurialRepository createFileOps() {
        return new MercurialRepository(settings.getExecutable(), rootDir, project, repo);
    }

    public StatusCollector createRepoLock() {
        return StatusCollector.create(repo, new StatusSettings(settings.getExecutable().getPreferences()));
    }

}
