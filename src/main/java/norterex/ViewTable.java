package norterex;

/**
 * Command target over a column table; adds nothing to CommandTarget.
 */
final class ViewTable extends CommandTarget {

  public ViewTable( ColumnTable table ) {
    super( table );
  }

}
