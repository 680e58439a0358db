/*
 * Collects the key/value lines printed by `git count-objects -v` as they arrive through info,
 * keeping the latest number for each of seven keys. getStats packs the current values into an
 * ObjectStats. Fields start at zero, so a key that never appears reports 0.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class CountObjectsParser extends ForwardingCommandLog {
    private int count;
    private int size;
    private int inPack;
    private int sizePack;
    private int packs;
    private int prunePackable;
    private int garbage;

    public CountObjectsParser(@NotNull CommandLog log) {
        super(log);
    }

    @Override
    public void info(@NotNull String line) {
        /*
        $ git count-objects -v
        count: 549
        size: 7240
        packs: 20
        size-pack: 2154448
        prune-packable: 300
        garbage: 25
        */
        count = parseValue("count", count, line);
        // The prefix includes ": ", so "size-pack: 2154448" does not match the "size" key and the
        // two fields stay apart.
        size = parseValue("size", size, line);
        inPack = parseValue("in-pack", inPack, line);
        sizePack = parseValue("size-pack", sizePack, line);
        packs = parseValue("packs", packs, line);
        prunePackable = parseValue("prune-packable", prunePackable, line);
        garbage = parseValue("garbage", garbage, line);
    }

    public ObjectStats getStats() {
        return new ObjectStats(count, size, inPack, sizePack, packs, prunePackable, garbage);
    }

    /**
     * Returns the old value unless the line starts with "name: " and the rest parses as an int, so
     * each line changes at most one field; "count: 549" gives 549, while a number beyond int range
     * keeps the old value.
     */
    private int parseValue(String name, int value, String line) {
        String prefix = name + ": ";
        if (!line.startsWith(prefix)) return value;
        String valueS = line.substring(prefix.length()).trim();
        try {
            return Integer.parseInt(valueS);
        } catch (NumberFormatException e) {
            return value;
        }
    }

}
