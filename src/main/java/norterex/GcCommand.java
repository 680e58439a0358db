/*
 * Runs `git count-objects -v` and `git gc` in the repository. getStatus sends the output through a
 * CountObjectsParser acting as the log and returns its stats. refresh builds gc flags and reads
 * progress lines through a ProgressLineParser. Both methods are synchronized on the instance, so a
 * status read and a gc on the same object never overlap.
 */
package norterex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GcCommand extends CommandBase implements ObjectStatsProvider {

    public GcCommand(@NotNull RepoConnection input) {
        super(input.getEngine(), input.getDirectory(), input.getRepoPath());
    }

    @Override
    public synchronized ObjectStats getStatus(@NotNull CommandLog log) {
        /*
        $ git count-objects -v
        count: 1262
        size: 19320
        in-pack: 22747
        packs: 3
        size-pack: 35729
        prune-packable: 0
        garbage: 0
        */

        CountObjectsParser parser = new CountObjectsParser(log);
        // The parser stands in for the log, so each output line reaches its info method and
        // updates the counts before getStats is called.
        runGit("count-objects", Arrays.asList("-v"), parser);
        return parser.getStats();
    }

    @Override
    public synchronized void refresh(boolean prune, boolean agressive, @NotNull CommandLog log, ProgressReporter progress) {
        List<String> args = new ArrayList<String>();
        if (prune) {
            // --prune=now removes unreachable loose objects of any age instead of keeping recent
            // ones for git's default grace period.
            args.add("--prune=now");
        }
        if (agressive) {
            args.add("--aggressive");
        }

        runGit("gc", args, log, ProgressLineParser.create(progress, "Removing duplicate objects: "));
    }

}
