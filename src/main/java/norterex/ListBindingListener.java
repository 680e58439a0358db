/*
 * Forwards item-list change notifications to the owning binding's onListChanged.
 */
package norterex;

class ListBindingListener implements ItemListener {

	final ListBinding owner;


	ListBindingListener(ListBinding owner) {
		this.owner = owner;
	}


	@Override
	public void onChanged() {
		owner.onListChanged();
	}

}
