/*
 * Builds a DelegatingSorter for the given window, which callers outside the package can use.
 */
package norterex;

public final class DelegatingSorterFactory
{
    public static Sorter create(TopLevelWindow window)
    {
        return new DelegatingSorter(window);
    }
}
