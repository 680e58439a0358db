/*
 * Called when a selection key is not among the rows: the subclass's findItem resolves the key, and
 * a found item is remembered and announced through setSelection.
 */
package norterex;

class SelectionCallback implements SelectionFallback {

    final AsyncUpdater owner;

    SelectionCallback(AsyncUpdater l) {
        owner = l;
    }

    public void onNotFound(String key) {
        Label2 item = owner.findItem(key);
        if (item == null)
            return;

        owner.setSelection(item);
    }
}
