package norterex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;
import org.tmatesoft.hg.core.HgInvalidControlFileException;

/**
 * Walks the changesets of a Mercurial repository from a high local revision down to a low one,
 * running "hg log" in batches.
 */
public class HistoryWalker2 extends RemoteCommandRunner {
    /**
     * Revisions read per "hg log" run, so a walk that stops early reads little more than it uses.
     */
    private static final int BATCH_SIZE = 1000;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final MercurialRepo repo;

    public HistoryWalker2(@NotNull MercurialRepo repo, @NotNull HgExecutable executable, @NotNull File workDir) {
        super(executable, workDir);
        this.repo = repo;
    }

    /**
     * Visits every changeset that touches the path, from the tip down to revision 0, until the
     * filter answers false.
     */
    @SneakyThrows
    public void log(@NotNull FilePath path, @NotNull ChangesetFilter filter, @NotNull ProgressReporter progress, @NotNull CancelCheck cancel) {
        final int tip;
        try {
            tip = repo.getRepo().getChangelog().getLastRevision();
        } catch (HgInvalidControlFileException e) {
            throw new BaseAppException(e);
        }
        walk(tip, 0, path, filter, null, progress, cancel);
    }

    /**
     * Visits the revisions from start down to end, both included; an end below 0 means 0. Every
     * changeset is first passed to the listener, with retain true when it touches the path (always
     * for the root). Only the retained ones are then passed to the filter, and the walk stops when
     * the filter answers false. Below the root, a retained changeset's parents are the nearest
     * retained revisions before it, so a file's or folder's log links each change to the last one.
     */
    public void walkHistory(int start, int end, @NotNull FilePath path, @NotNull ChangesetFilter filter,
                            @NotNull ChangesetListener listener, @NotNull ProgressReporter progress, @NotNull CancelCheck cancel) {
        walk(start, end, path, filter, listener, progress, cancel);
    }

    @SneakyThrows
    private void walk(int start, int end, FilePath path, ChangesetFilter filter, @Nullable ChangesetListener listener,
                      ProgressReporter progress, CancelCheck cancel) {
        final int last = Math.max(end, 0);
        if (start < last) {
            return;
        }

        final long total = (long) start - last + 1;
        // The revisions up to start that touch the path, read once for all batches.
        final Set touched = path.isRoot() ? null : readTouchedRevisions("0:" + start, path, cancel);
        final Map fileParents = touched == null ? null : readFileParents(start, touched, cancel);
        int batchStart = start;
        while (batchStart >= last) {
            final int batchEnd = Math.max(last, batchStart - BATCH_SIZE + 1);
            final String range = batchStart + ":" + batchEnd;
            for (Object element : readChangesets(range, cancel)) {
                if (cancel.isCancelled()) {
                    throw new CancelledException();
                }
                final Integer revision = Integer.valueOf(((Number) ((JSONObject) element).get("rev")).intValue());
                final boolean retain = touched == null || touched.contains(revision);
                final ChangesetInfo2 changeset = toChangeset(path, (JSONObject) element, retain && fileParents != null ? (Set) fileParents.get(revision) : null);
                if (listener != null) {
                    listener.onChangeset(changeset, retain);
                }
                progress.setProgress(start - changeset.getRevision() + 1, total);
                if (retain && !filter.accept(changeset)) {
                    return;
                }
            }
            batchStart = batchEnd - 1;
        }
    }

    /**
     * The changesets of the range as "hg log -Tjson" lists them, in the order of the range.
     */
    private JSONArray readChangesets(String range, CancelCheck cancel) throws BaseAppException {
        final String output = runLog(cancel, "-r", range, "-Tjson");
        try {
            return (JSONArray) new JSONParser().parse(output);
        } catch (ParseException e) {
            throw new BaseAppException("Unexpected output of hg log", e);
        } catch (ClassCastException e) {
            throw new BaseAppException("Unexpected output of hg log", e);
        }
    }

    /**
     * The local revisions of the range whose changes touch the path or anything below it.
     */
    private Set readTouchedRevisions(String range, FilePath path, CancelCheck cancel) throws BaseAppException {
        final String output = runLog(cancel, "-r", range, "--template", "{rev}\\n", "path:" + path.getPathString());
        final Set revisions = new HashSet();
        for (String line : output.split("\n")) {
            line = line.trim();
            if (line.length() > 0) {
                revisions.add(Integer.valueOf(line));
            }
        }
        return revisions;
    }

    @SneakyThrows
    private String runLog(CancelCheck cancel, String... args) {
        final List arguments = new ArrayList();
        for (String arg : args) {
            arguments.add(arg);
        }
        final ByteArrayOutputStream stdout = new ByteArrayOutputStream();
        final ByteArrayOutputStream stderr = new ByteArrayOutputStream();
        final int exitCode = runRemote("log", arguments, new CommandStreams() {
            public OutputStream getOutputStream() {
                return stdout;
            }

            public OutputStream getErrorStream() {
                return stderr;
            }

            public InputStream getInputStream() {
                return new ByteArrayInputStream(new byte[0]);
            }
        }, cancel);
        if (exitCode != 0) {
            throw new DetailedAppException("hg log failed with error code " + exitCode + " in " + repo.getRoot(), new String(stderr.toByteArray(), UTF8));
        }
        return new String(stdout.toByteArray(), UTF8);
    }

    /**
     * For each local revision up to start that touches the path, the ids of the nearest revisions
     * below it that touch the path too, so a file's log links each change to the one before it.
     */
    private Map readFileParents(int start, Set touched, CancelCheck cancel) throws BaseAppException {
        final Map nearest = new HashMap();
        final Map fileParents = new HashMap();
        for (String line : runLog(cancel, "-r", "0:" + start, "--template", "{rev} {node} {p1rev} {p2rev}\\n").split("\n")) {
            final String[] fields = line.trim().split(" ");
            if (fields.length < 4) {
                continue;
            }
            final Set parents = new LinkedHashSet();
            for (int i = 2; i < 4; i++) {
                final Set ids = (Set) nearest.get(Integer.valueOf(fields[i]));
                if (ids != null) {
                    parents.addAll(ids);
                }
            }
            final Integer revision = Integer.valueOf(fields[0]);
            fileParents.put(revision, parents);
            nearest.put(revision, touched.contains(revision) ? Collections.singleton(CommitIds2.fromString(fields[1])) : parents);
        }
        return fileParents;
    }

    /**
     * The parents are the changeset's own, or the given ones in their place.
     */
    private static ChangesetInfo2 toChangeset(FilePath path, JSONObject json, @Nullable Set fileParents) {
        final int revision = ((Number) json.get("rev")).intValue();
        final Label2 label = CommitIds2.fromString((String) json.get("node"));
        // "date" is [seconds since the epoch, time zone offset].
        final JSONArray date = (JSONArray) json.get("date");
        final long seconds = ((Number) date.get(0)).longValue();
        final JSONArray parents = (JSONArray) json.get("parents");
        final List ids = new ArrayList();
        if (fileParents != null) {
            ids.addAll(fileParents);
        } else if (parents != null) {
            for (Object parent : parents) {
                ids.add(CommitIds2.fromString((String) parent));
            }
        }
        final Label2 firstParent = ids.size() > 0 ? (Label2) ids.get(0) : null;
        final Label2 secondParent = ids.size() > 1 ? (Label2) ids.get(1) : null;
        return new ChangesetInfo2(path, revision, label, (String) json.get("branch"), (String) json.get("user"),
                new Date(seconds * 1000L), (String) json.get("desc"), firstParent, secondParent);
    }
}
