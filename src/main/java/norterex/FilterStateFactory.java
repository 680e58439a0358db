/*
 * Returns a new, empty FilterState each time the registry from FilterState.createStateDescriptor
 * calls create.
 */
package norterex;

final class FilterStateFactory implements StateFactory {

    public ProjectContainer create() {
        return new FilterState();
    }
}
