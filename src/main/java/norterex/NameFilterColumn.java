/*
 * FilterableColumn titled "Name" that keeps the items whose nameProvider label matches a query;
 * the static factory is the only way to build one outside this class.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NameFilterColumn implements FilterableColumn {
	private final LabelProvider nameProvider;


	@NotNull
	public static FilterableColumn createNameColumn(@NotNull LabelProvider nameProvider) {
		if (nameProvider == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		return new NameFilterColumn(nameProvider);
	}


	private NameFilterColumn(@NotNull LabelProvider nameProvider) {
		if (nameProvider == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		this.nameProvider = nameProvider;
	}

	@NotNull
	public String getTitle() {
		String t = "Name";
		if (t == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return t;
		}
	}


	/**
	 * A null query skips matching. Otherwise each item's label is tested against one pattern built
	 * from the query, the result keeps the input order, and an empty list comes back when nothing
	 * matches.
	 */
	public List filter(@NotNull List items, @Nullable String query, boolean caseSensitive, @Nullable CollatorProvider collatorProvider) {
		if (items == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (query == null) {
			// This is a read-only view rather than a copy, so later changes to items show through
			// it.
			List result = Collections.unmodifiableList(items);
			if (result != null) {
				return result;
			}
		} else {
			// The pattern comes from the collator provider's index for caseSensitive, or from a
			// default SimpleSearchIndex when no provider is given.
			FilterPattern matcher = (collatorProvider != null ? collatorProvider.getCollator(caseSensitive) : SimpleSearchIndex.create(caseSensitive, SearchOptions.DEFAULT)).getPattern(query);
			List result = new ArrayList(items.size());
			for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
				Object object = iterator.next();
				String text = nameProvider.getLabel(object);
				if (matcher.matches(text)) {
					result.add(object);
				}
			}

			if (result != null) {
				return result;
			}
		}

		throw new IllegalStateException("@NotNull method must not return null");
	}
}
