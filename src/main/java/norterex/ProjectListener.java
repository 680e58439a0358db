/*
 * Callbacks that ProjectManager sends to each registered listener.
 */
package norterex;

public interface ProjectListener
{
	public void onProjectAdded(final Project project);

	public void onChanged();

}
