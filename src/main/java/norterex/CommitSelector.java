/*
 * Selects a table row by name whenever a string value arrives on the table's item listener. Rows
 * are scanned in table order and the first whose name equals the value is selected. When none
 * matches, an optional fallback receives the name. install is the only way to create and attach
 * one.
 */
package norterex;

import java.util.List;

public final class CommitSelector implements StringListener {
    private final ColumnTable table;
    private final SelectionFallback fallback;

    public static void install(ColumnTable table, SelectionFallback fallback) {
      if (table == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        table.addItemListener(new CommitSelector(table, fallback));
    }

    private CommitSelector(ColumnTable table, SelectionFallback fallback) {
      if (table == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        this.table = table;
        this.fallback = fallback;
    }

    public void onValue(String s) {
      if (s == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        // Linear scan in item order with exact, case-sensitive equals, so the first matching row
        // wins and the return skips the fallback.
        for (CommitRow row : (List<CommitRow>) table.getItems()) {
            if (row.getName().equals(s)) {
                table.selectObject(row);
                return;
            }
        }
        // With no fallback, unmatched names are silently ignored.
        if (fallback != null)
            fallback.onNotFound(s);
    }
}
