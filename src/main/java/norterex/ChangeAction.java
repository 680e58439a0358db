package norterex;

/**
 * Called by a {@link ButtonGroup} whenever the selection of its buttons changed.
 */
interface ChangeAction
{
	void onChange();
}
