/*
 * Callback through which an action reports the name of a property that just changed.
 */
package norterex;

public interface ActionPropertyListener {

    public void propertyChanged(String property);
    
}
