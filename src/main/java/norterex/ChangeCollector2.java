/*
 * Expands a log model into its commits by refreshing the shared ref collector and then mapping the
 * refs it selects to commit nodes.
 */
package norterex;

import java.util.Collection;
import java.util.Collections;

final class ChangeCollector2 extends NodeExpander {

	final RefNodeCollector logState;

	ChangeCollector2(RefNodeCollector collector) {
		logState = collector;
	}

	public Collection collectChanges(LogModel source) {
		logState.refresh(source);
		// Without a head, select is not called and an empty immutable list is returned.
		if (source.getHead() != null) {
			Collection refs = logState.select(source);
			return CommitNode.commitsOf(refs);
		} else {
			return Collections.emptyList();
		}
	}

	@Override
	public Collection expand(Object target) {
		LogModel m = (LogModel) target;
		return collectChanges(m);
	}
}
