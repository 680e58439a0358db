/*
 * Text column titled "Name" whose cell text and sort order both come from the keyProvider label:
 * compare orders two labels with Normalizer.compare, then passes the result through
 * ObjectUtils.applyOrder with the descending flag, and it rejects null arguments with
 * IllegalArgumentException.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public abstract class KeyTextColumn extends TextColumn2 {
	private final LabelProvider keyProvider;
	protected KeyTextColumn(@NotNull LabelProvider keyProvider) {
		super("Name");
		this.keyProvider = keyProvider;
	}


	public final int compare(@NotNull Object first, @NotNull Object second, boolean descending) {
		if (first == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (second == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else {
			return ObjectUtils.applyOrder(Normalizer.compare(keyProvider.getLabel(first), keyProvider.getLabel(second)), descending);
		}
	}


	@Override
	@NotNull
	public final String getText(@NotNull Object object) {
		if (object == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			return keyProvider.getLabel(object);
		}
	}
}
