/*
 * Persistable sort setting for a table: a column id plus a reverse flag, stored under the keys
 * "id" and "reverse". toString gives text such as "name descending".
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class TableSortSpec implements Persistable {

	private String id;
	private boolean reverse;

	public TableSortSpec(@NotNull String id, boolean reverse) {
		this.id = id;
		this.reverse = reverse;
	}

	/**
	 * For readFrom(), which fills both fields.
	 */
	public TableSortSpec() {
	}

	@Override
	public String toString() {
		return id + ' ' + (reverse ? "descending" : "ascending");
	}

	public String getId() {
		return id;
	}

	public boolean isReverse() {
		return reverse;
	}

	@Override
	public void writeTo(@NotNull StateWriter writer) {
		writer.putString("id", id);
		writer.putBoolean("reverse", reverse);
	}

	@Override
	public void readFrom(@NotNull StateReader reader) throws StateException {
		// Both keys are read with a null default, so a missing key throws StateException instead
		// of falling back to some default value.
		id = reader.getString("id", (String)null);
		final Boolean reverse = reader.getBoolean("reverse", (Boolean)null);
		if (id == null || reverse == null)
			throw new StateException("Invalid table sorting");
		this.reverse = reverse;
	}

}
