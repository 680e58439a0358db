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
		this.source = source;
		// The super constructor's update ran before the field was set.
		update(false);
	}

	@Override
	protected boolean computeState() {
		// Both the visibility flag and the selection are required.
		return source != null && source.isVisibleFlag() && source.isSelected();
	}
}
