/*
 * Label provider for the project tree that sorts elements by project name; every element it sorts
 * must be a ProjectHandle, or the cast fails.
 */
package norterex;

/**
 * Provides the labels for the tree.
 */
class ProjectLabelProvider extends BaseLabelProvider
{
	final ProjectRoot node;

	ProjectLabelProvider(final ProjectRoot node) {
		this.node = node;
	}

	@Override
	protected String getSortKey(final Object element) {
		return getProjectName((ProjectHandle)element);
	}

	protected String getProjectName(final ProjectHandle projectHandle) {
		return projectHandle.getName();
	}

}
