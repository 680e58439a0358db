/*
 * A ComponentFactory that also hands out a SearchIndex chosen by a boolean flag.
 */
package norterex;

public interface CollatorProvider extends ComponentFactory {
	public abstract SearchIndex getCollator(boolean flag);
}
