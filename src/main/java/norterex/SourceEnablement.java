package norterex;

import java.util.List;

/**
 * Rule that is active while its checkbox is enabled and checked.
 */
final class SourceEnablement extends EnablementRule {
	final CheckBoxField source;

	SourceEnablement(List guard, VisibilityState states[],
	                 CheckBoxField source) {
		super(guard, states);
		// assigned before the super call, which already evaluates computeState()
		this.source = source;
	}

	@Override
	protected boolean computeState() {
		// Both the visibility flag and the selection are required.
		return source.isVisibleFlag() && source.isSelected();
	}
}
