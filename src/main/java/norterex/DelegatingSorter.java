/*
 * Sorter that only holds a reference to a top-level window.
 */
package norterex;

final class DelegatingSorter
    implements Sorter
{
    final TopLevelWindow delegate;

    DelegatingSorter(TopLevelWindow window)
    {
        delegate = window;
    }
}
