/*
 * Starts comparisons by dispatching a CompareWorkingDirWithHead task, either for a FileSource or
 * for a selected item converted with toSource(true).
 */
package norterex;

public final class CompareLauncher {

  private final ComparatorAction viewer;
  private final Dispatcher dispatcher;

  public CompareLauncher(ComparatorAction viewer, Dispatcher dispatcher) {
    this.viewer = viewer;
    this.dispatcher = dispatcher;
  }

  public void compareSelection(SelectedItem selection) {
    compare(selection.toSource(true));
  }

  public void compare(FileSource source) {
    dispatcher.dispatch(new CompareWorkingDirWithHead(source, viewer));
  }

}
