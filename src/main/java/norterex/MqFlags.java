/*
 * Immutable holder for whether mq support is enabled in a repository.
 */
package norterex;

public class MqFlags {
    public static final MqFlags disabled() {
        return new MqFlags(false);
    }

    private final boolean enabled;

    public MqFlags(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
