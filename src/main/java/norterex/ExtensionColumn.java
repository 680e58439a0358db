/*
 * Table column headed "Ext." whose cell text is the part of a file name after its last dot.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class ExtensionColumn extends ColumnRenderer {

    public ExtensionColumn() {
        super("Ext.");
    }

    public String getExtension(@NotNull FileEntry item) {
        String name = item.getFile().getName();
        int pos = name.lastIndexOf('.');
        // Example: "readme.md" gives "md"; a dot at index 0 or 1 (".classpath") or a trailing dot
        // gives null.
        if (pos > 1 && pos < name.length() - 1) {
            return name.substring(pos + 1);
        }
        return null;
    }

    @Override
    public String getText(Object o) {
        return getExtension((FileEntry) o);
    }
}
