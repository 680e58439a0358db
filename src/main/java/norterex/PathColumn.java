/*
 * Column renderer that shows one row property, chosen by the owner's pathKey; getText casts each
 * element to ColumnRow and delegates to textOf.
 */
package norterex;

class PathColumn extends ColumnRenderer {

    final ColumnSource owner;

    PathColumn(ColumnSource owner, String contentName) {
        super(contentName);
        this.owner = owner;
    }

    public String textOf(ColumnRow row) {
        if (row == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // pathKey is read from the owner on each call, so a changed key applies to the next text
        // request.
        return row.getProperty(owner.pathKey);
    }

    @Override
    public String getText(Object element) {
        return textOf((ColumnRow) element);
    }
}
