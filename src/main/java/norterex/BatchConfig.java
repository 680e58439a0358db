package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * How a BatchLayouter works: the number of lanes it expects and the strategy that picks free lanes.
 */
public final class BatchConfig {
    private final int initialLanes;
    @NotNull
    private final BatchStrategy strategy;

    public BatchConfig(int initialLanes, @NotNull BatchStrategy strategy) {
        if (strategy == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        this.initialLanes = initialLanes;
        this.strategy = strategy;
    }

    public int getInitialLanes() {
        return initialLanes;
    }

    @NotNull
    public BatchStrategy getStrategy() {
        return strategy;
    }
}
