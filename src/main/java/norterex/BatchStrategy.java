package norterex;

import java.util.List;

/**
 * Chooses the lane a commit without a continuing child, or a further parent line, takes: the first
 * free one.
 */
public final class BatchStrategy {

    private BatchStrategy() {
    }

    public static BatchStrategy create() {
        return new BatchStrategy();
    }

    /**
     * Returns the index of the first null slot, or the list size when every lane is taken.
     */
    public int findFreeLane(List lanes) {
        int lane = lanes.indexOf(null);
        return lane >= 0 ? lane : lanes.size();
    }
}
