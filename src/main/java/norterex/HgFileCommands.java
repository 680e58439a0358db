/*
 * Answers file questions against a MercurialRepo in process through hg4j rather than by launching
 * hg: whether a path exists or is known at a labelled revision, and what a file contains at that
 * revision. Both methods pick their lookup by whether the LabelledLocation's location is root, and
 * map hg4j failures to BaseAppException or AppException, which @SneakyThrows lets escape
 * undeclared.
 */
package norterex;

import java.io.File;
import java.io.OutputStream;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.hg.core.HgCatCommand;
import org.tmatesoft.hg.core.HgException;
import org.tmatesoft.hg.core.HgFileInformer;
import org.tmatesoft.hg.core.HgInvalidControlFileException;
import org.tmatesoft.hg.repo.HgRepository;
import org.tmatesoft.hg.util.CancelledException;

public class HgFileCommands extends RemoteCommandRunner {
    private final MercurialRepo repo;

    @SneakyThrows
    public static boolean exists(FilePath path, HgFileInformer informer) {
        try {
            return informer.checkExists(MercurialRepo.toHgPath(path, false));
        } catch (HgInvalidControlFileException e) {
            throw new BaseAppException(e);
        }
    }

    public HgFileCommands(@NotNull MercurialRepo repo, @NotNull HgExecutable executable, @NotNull File workDir) {
        super(executable, workDir);
        this.repo = repo;
    }

    @SneakyThrows
    public boolean isKnown(FilePath path, LabelledLocation labelled) {
        try {
            // Not root: asks the file's node whether the label's node id is one of its revisions.
            // Root: checks whether the file exists in the changeset the label names.
            if (!labelled.getLocation().isRoot()) {
                return repo.getRepo().getFileNode(MercurialRepo.toHgPath(path, false)).isKnown(CommitIds2.toNodeid(labelled.getLabel()));
            } else {
                HgFileInformer informer = new HgFileInformer(repo.getRepo());
                informer.changeset(CommitIds2.toNodeid(labelled.getLabel()));
                return exists(path, informer);
            }
        } catch (HgException e) {
            throw new BaseAppException(e);
        }
    }

    @SneakyThrows
    public void cat(LabelledLocation labelled, FilePath path, OutputStream outputStream, CancelCheck cancelCheck) {
        try {
            HgRepository r = repo.getRepo();
            HgCatCommand command = new HgCatCommand(r);
            // Not root: the label is used directly as the file revision. Root: HgFileInformer
            // first finds the file's revision in that changeset.
            if (!labelled.getLocation().isRoot()) {
                command.file(MercurialRepo.toHgPath(path, false));
                command.revision(CommitIds2.toNodeid(labelled.getLabel()));
            } else {
                HgFileInformer informer = new HgFileInformer(repo.getRepo());
                informer.changeset(CommitIds2.toNodeid(labelled.getLabel()));
                informer.check(MercurialRepo.toHgPath(path, false));
                command.revision(informer.getFileRevision());
            }
            byte[] buffer = new byte[1024];
            // Set before execute so hg4j can poll for cancellation while streaming; the 1024-byte
            // buffer is reused for every chunk the channel writes.
            command.set(new HgCancelMonitor(this, cancelCheck));
            command.execute(new HgOutputChannel(this, outputStream, buffer));
        } catch (HgException e) {
            throw new BaseAppException(e);
        } catch (CancelledException e) {
            throw new AppException(e);
        } catch (GitRuntimeException e) {
            throw new AppException(e);
        }
    }
}
