/*
 * Holds one flag for whether forced pushes are allowed, and saves or restores it under the key
 * "allowForcedPush" through the Persistable writer and reader.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class ForcePushSettings implements Persistable {
    private boolean allowForcedPush;

    public boolean isAllowForcedPush() {
        return allowForcedPush;
    }

    public void setAllowForcedPush(boolean allowForcedPush) {
        this.allowForcedPush = allowForcedPush;
    }

    public void writeTo(@NotNull StateWriter writer) {
        writer.writeBoolean("allowForcedPush", allowForcedPush);
    }

    public void readFrom(@NotNull StateReader reader) throws StateException {
        // The field's current value is passed to readBoolean along with the key, so the reader can
        // fall back to it.
        allowForcedPush = reader.readBoolean("allowForcedPush", allowForcedPush);
    }
}
