/*
 * Label provider for the file table that gives each FileStatus3 its file name, the last path
 * component; textOf casts and forwards to getLabelText, and the flag goes to
 * ToggleComponentFactory.
 */
package norterex;

class NameColumnLabels extends ToggleComponentFactory {

    final FileListTab tab;

    NameColumnLabels(FileListTab tab, boolean z) {
        super(z);
        this.tab = tab;
    }

    public String getLabelText(FileStatus3 changeset) {
        if (changeset == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            return changeset.getPath().getName();
        }
    }

    @Override
    public String textOf(Object obj) {
        return getLabelText((FileStatus3) obj);
    }
}
