/*
 * Table column with a title that can narrow a list by a query string, a flag and an optional
 * collator provider.
 */
package norterex;

import java.util.List;

public interface FilterableColumn {
	public abstract String getTitle();

	public abstract List filter(List list, String s, boolean flag, CollatorProvider collatorprovider);
}
