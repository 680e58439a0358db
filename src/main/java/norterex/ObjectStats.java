/*
 * Immutable holder of the counters `git count-objects -v` reports. The constructor stores each
 * argument, and each getter returns one of them unchanged.
 */
package norterex;

/**
 * The object counts and sizes `git count-objects -v` reports for a repository. Sizes are in KiB,
 * as git prints them.
 */
public final class ObjectStats {
    /**
     * Counts loose objects, those stored outside packs; size is their disk use.
     */
    private final int count;
    private final int size;
    private final int inPack;
    private final int sizePack;
    private final int packs;
    /**
     * Loose objects that a pack also holds, which git prune-packed could delete.
     */
    private final int prunePackable;
    /**
     * Files in the object directory that are neither valid loose objects nor packs.
     */
    private final int garbage;

    public ObjectStats(int count, int size, int inPack, int sizePack, int packs, int prunePackable, int garbage) {
        this.count = count;
        this.size = size;
        this.inPack = inPack;
        this.sizePack = sizePack;
        this.packs = packs;
        this.prunePackable = prunePackable;
        this.garbage = garbage;
    }

    public int getCount() {
        return count;
    }

    public int getSize() {
        return size;
    }

    public int getInPack() {
        return inPack;
    }

    public int getSizePack() {
        return sizePack;
    }

    public int getPacks() {
        return packs;
    }

    public int getPrunePackable() {
        return prunePackable;
    }

    public int getGarbage() {
        return garbage;
    }
}
