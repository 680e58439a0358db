package norterex;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

/**
 * The tool bar icons of the log window's commands. Like {@link Images} they are transparent
 * placeholders of the size they are shown at.
 */
public final class ToolbarIcons {

    private ToolbarIcons() {
    }

    @NotNull
    public static Image refresh() {
        return get("refresh");
    }

    @NotNull
    public static Image checkOut() {
        return get("check-out");
    }

    @NotNull
    public static Image showChanges() {
        return get("show-changes");
    }

    @NotNull
    public static Image addBranch() {
        return get("add-branch");
    }

    @NotNull
    public static Image addTag() {
        return get("add-tag");
    }

    @NotNull
    public static Image delete() {
        return get("delete");
    }

    @NotNull
    public static Image merge() {
        return get("merge");
    }

    @NotNull
    public static Image cherryPick() {
        return get("cherry-pick");
    }

    @NotNull
    public static Image reverseMerge() {
        return get("reverse-merge");
    }

    @NotNull
    public static Image rebase() {
        return get("rebase");
    }

    @NotNull
    public static Image reset() {
        return get("reset");
    }

    /**
     * Tool bar icons share one key space with the other images, so their keys are prefixed.
     */
    @NotNull
    private static Image get(@NotNull String name) {
        return Images.get("toolbar-" + name, 24, 24);
    }
}
