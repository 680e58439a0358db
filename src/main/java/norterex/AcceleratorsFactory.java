/*
 * Supplies empty Accelerators instances to the state reader that Accelerators.createSerializer
 * registers.
 */
package norterex;

final class AcceleratorsFactory
        implements StateFactory
{
    AcceleratorsFactory() {
        super();
    }

    public ProjectContainer create() {
        return new Accelerators();
    }
}
