package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Issue 16, job 2: the Mercurial log of the working copy and of a file, with branches and tags, and
 * a file's content at a revision.
 */
class HgLogTest {
  @TempDir
  Path dir;

  @Test
  void logsRevisionsWithBranchesAndTagsAndCatsAFileRevision() throws Exception {
    File root = dir.toFile();
    HgStatusTest.hg(root, "init");
    Files.writeString(dir.resolve("a.txt"), "one\n");
    HgStatusTest.hg(root, "add", "a.txt");
    HgStatusTest.hg(root, "commit", "-m", "first");
    Files.writeString(dir.resolve("a.txt"), "two\n");
    Files.createDirectories(dir.resolve("sub"));
    Files.writeString(dir.resolve("sub/c.txt"), "c\n");
    HgStatusTest.hg(root, "add", "sub/c.txt");
    HgStatusTest.hg(root, "commit", "-m", "second");
    HgStatusTest.hg(root, "tag", "-r", "0", "v1");
    HgStatusTest.hg(root, "branch", "feature");
    Files.writeString(dir.resolve("b.txt"), "b\n");
    HgStatusTest.hg(root, "add", "b.txt");
    HgStatusTest.hg(root, "commit", "-m", "on feature");

    MercurialRepo repo = new DefaultRepoManager().open(root);
    HgExecutable hg = new HgExecutable(new File("/usr/bin/hg"), Runnable::run, EmptyConfigProvider.INSTANCE);
    HgRefTracker refs = new HgRefTracker(FilePath.ROOT);
    refs.reload(repo);
    final List<ChangesetInfo2> log = new ArrayList<>();
    new HistoryWalker2(repo, hg, root).walkHistory(repo.getRepo().getChangelog().getLastRevision(), 0, FilePath.ROOT, changeset -> log.add(changeset), refs, ProgressReporter.NONE, CancelCheck.NONE);
    List<String> lines = new ArrayList<>();
    for (ChangesetInfo2 changeset : log) {
      CommitNode node = new CommitNode(changeset.getLabel(), changeset.getMessage());
      refs.applyLabels(node);
      List<String> labels = new ArrayList<>();
      for (Object label : node.getChildren()) {
        labels.add(((RefLabel2)label).getDisplayName());
      }
      lines.add(changeset.getRevision() + " " + changeset.getBranch() + " " + changeset.getMessage() + " " + labels);
    }
    assertEquals(List.of("3 feature on feature [feature]", "2 default Added tag v1 for changeset " + log.get(3).getLabel().getText().substring(0, 12) + " [default]", "1 default second []", "0 default first [v1]"), lines);

    final List<Integer> fileLog = new ArrayList<>();
    new HistoryWalker2(repo, hg, root).log(FilePath.of("a.txt"), changeset -> fileLog.add(changeset.getRevision()), ProgressReporter.NONE, CancelCheck.NONE);
    assertEquals(List.of(1, 0), fileLog);

    ByteArrayOutputStream content = new ByteArrayOutputStream();
    new HgFileCommands(repo, hg, root).cat(new LabelledLocation(log.get(3).getLabel(), FilePath.ROOT), FilePath.of("a.txt"), content, CancelCheck.NONE);
    assertEquals("one\n", content.toString());
    content.reset();
    new HgFileCommands(repo, hg, root).cat(new LabelledLocation(log.get(2).getLabel(), FilePath.of("a.txt")), FilePath.of("a.txt"), content, CancelCheck.NONE);
    assertEquals("two\n", content.toString());
    repo.close();

    RepoContext context = new RepoContext(new LocalRepositoryPath(root), new HgSettings(hg, root, new DefaultRepoManager()));
    HgLogCache directoryLog = new HgLogCache(new FileSource(new LocalRepositoryPath(root), FilePath.of("sub")));
    directoryLog.load(NodeExpander.create(), context, ProgressReporter.NONE, CancelCheck.NONE);
    context.clearState();
    assertEquals(log.get(2).getLabel(), directoryLog.createSource().getHead());
  }
}
