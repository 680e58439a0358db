/*
 * A named item whose name is also its display string, so toString returns the same text as
 * getName.
 */
package norterex;

import org.jetbrains.annotations.NonNls;

public class NamedItem3 implements Named {
    private final String name;
    private final String displayName;

    public NamedItem3(@NonNls final String name) {
        this.name = name;
        this.displayName = name;
    }

    public String getName() {
        return this.name;
    }

    public String toString() {
        return displayName;
    }
}
