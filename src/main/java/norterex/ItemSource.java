package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model behind the buttons of a list editor: the edited list, and the questions the insert and
 * select actions ask the user.
 */
public interface ItemSource {

	@NotNull
	ObservableItemList getList();

	/**
	 * Asks for a new item; null cancels the insertion.
	 */
	@Nullable
	Object getItem(@NotNull ActionToolbar toolbar);

	/**
	 * Offers the selected item to the user; false when it is rejected. Accepted changes stay
	 * inside the item, so the list itself is not changed.
	 */
	boolean isItemSelected(@NotNull Object item, @NotNull ActionToolbar toolbar);
}
