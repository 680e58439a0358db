/*
 * Menu action holding one fixed value; running it hands that value to its UrlConsumer.
 */
package norterex;

final class HistoryItemAction extends BaseAction {
	final UrlConsumer listener;
	final String value;

	HistoryItemAction(String title, UrlConsumer listener, String value) {
		super(title);

		this.listener = listener;
		this.value = value;
	}

	@Override
	protected void performAction() {
		this.listener.accept(this.value);
	}
}
