/*
 * Column that shows each row's changeset label text, or null for rows without a changeset.
 */
package norterex;

final class NameColumn4 extends ColumnRenderer {

   public NameColumn4() {
      super(ColumnLabels.getShaLabel());
   }

   /**
    * The item must not be null; the label text is read from the row's changeset.
    */
   public String getChangesetId(final NodeWrapper item) {
      if (item == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }

      final ChangesetInfo2 commit = item.getRevision();

      return commit == null ? null : commit.getLabel().getText();
   }

   @Override
   public String getText(final Object element) {
      return getChangesetId((NodeWrapper) element);
   }

}
