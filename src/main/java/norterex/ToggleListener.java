package norterex;

/**
 * Reports that a row model was enabled or disabled.
 */
public interface ToggleListener {
    void onToggle(RowModel model, boolean enabled);
}
