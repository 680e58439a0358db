/*
 * Right-aligned column that shows each row's revision number and sorts rows by it.
 */
package norterex;

final class RevisionColumn extends TextColumn2 {

   public RevisionColumn() {
      super(ColumnLabels.getRevisionLabel());
   }

   public String getRevisionText(final NodeWrapper item) {
      if (item == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }

      final ChangesetInfo2 commit = item.getRevision();

      // Revision 12 shows as "12"; rows without a changeset show null.
      return commit == null ? null : String.valueOf(commit.getRevision());
   }

   public int compareRevisions(final NodeWrapper item1, final NodeWrapper item2, final boolean ascending) {
      if (item1 == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }
      if (item2 == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      }

      final ChangesetInfo2 _commit1 = item1.getRevision();
      final ChangesetInfo2 _commit2 = item2.getRevision();

      // compareNullable settles every case where either row lacks a changeset. Only when both have
      // one are the revision numbers compared as integers, so 3 sorts before 12.
      final int _diff = ObjectUtils.compareNullable(_commit1, _commit2);

      if (_diff != 0 || _commit1 == null || _commit2 == null) {
         return _diff;
      }

      return ObjectUtils.compare(_commit1.getRevision(), _commit2.getRevision());
   }

   @Override
   public boolean isRightAligned() {
      return true;
   }

   @Override
   public String getText(final Object element) {
      return getRevisionText((NodeWrapper) element);
   }

   public int compare(final Object e1, final Object e2, final boolean reversed) {
      return compareRevisions((NodeWrapper) e1, (NodeWrapper) e2, reversed);
   }

}
