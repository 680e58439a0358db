/*
 * Single-method listener that receives a RepositoryPath when a change is reported.
 */
package norterex;

public interface ChangeListener3 {
	void onChange(RepositoryPath action);
}
