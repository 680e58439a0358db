/*
 * Supplies the table's search toggle with a SearchIndex and with row text. The index comes from
 * the controller's collatorProvider when one is set, otherwise from a SimpleSearchIndex created
 * with true and default options. Each row's text is the controller's labelProvider label.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class TreeTableToggleFactory extends ToggleComponentFactory {
		final TreeTableController owner;


	TreeTableToggleFactory(TreeTableController controller, boolean flag) {
		super(flag);
		owner = controller;
	}

	@Override
	protected SearchIndex getIndex() {
		// Unlike NameFilterColumn, this path uses the provider's create rather than getCollator,
		// so no case flag is passed.
		if (owner.collatorProvider == null) {
			SearchIndex factory = SimpleSearchIndex.create(true, SearchOptions.DEFAULT);
			if (factory != null) {
				return factory;
			}
		} else {
			SearchIndex factory = owner.collatorProvider.create();
			if (factory != null) {
				return factory;
			}
		}

		throw new IllegalStateException("@NotNull method must not return null");
	}

	@Override
	protected String textOf(@NotNull Object object) {
		if (object == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			return owner.labelProvider.getLabel(object);
		}
	}
}
