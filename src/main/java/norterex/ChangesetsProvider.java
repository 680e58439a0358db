/*
 * Supplies the commits to load: the presenter's current selection over the model, or an empty
 * collection while the model has no head yet.
 */
package norterex;

import java.util.Collection;
import java.util.Collections;

class ChangesetsProvider extends NodeExpander {

	final HgLogPresenter presenter;

	ChangesetsProvider(HgLogPresenter presenter) {
		this.presenter = presenter;
	}

	public Collection changesetsFor(LogModel model) {
		return model.getHead() != null ? CommitNode.commitsOf(presenter.changesetFilter.select(model)) : Collections.emptyList();
	}

	@Override
	public Collection expand(Object model) {
		return changesetsFor((LogModel) model);
	}
}
