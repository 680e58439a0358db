/*
 * Column renderer whose cell text is the row's name: getText casts each element to ColumnRow and
 * passes it to textOf, which rejects null rows.
 */
package norterex;

class NameColumn2 extends ColumnRenderer {

    final ColumnSource owner;

    NameColumn2(ColumnSource owner, String contentName) {
        super(contentName);
        this.owner = owner;
    }

    /**
     * Throws for a null row; otherwise returns whatever getName gives, which may itself be null.
     */
    public String textOf(ColumnRow row) {
        if (row == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        return row.getName();
    }

    @Override
    public String getText(Object element) {
        return textOf((ColumnRow) element);
    }
}
