/*
 * Holds three graph renderers: the configured default, a branch renderer built from the settings
 * and the commit graph cache, and the shared DefaultColorRenderer. getColorings returns them in
 * that order as a fixed-size list.
 */
package norterex;

import java.util.Arrays;
import java.util.List;

final class ColoringSet
{
  private final GraphRenderer defaultColoring;
  private final GraphRenderer branchColoring;
  private final GraphRenderer mergeColoring;

  public ColoringSet( final ColoringSettings config,
                      final CommitGraphCache cache )
  {
    defaultColoring = config.getDefaultRenderer();
    branchColoring = GroupColorRenderer.create( config, cache );
    mergeColoring = DefaultColorRenderer.INSTANCE;
  }

  public List getColorings() {
    return Arrays.asList( new GraphRenderer[] { 
      defaultColoring, 
      branchColoring, 
      mergeColoring 
    } );
  }

  public GraphRenderer getDefault() {
    return defaultColoring;
  }

  public GraphRenderer getBranch() {
    return branchColoring;
  }

  public GraphRenderer getMerge() {
    return mergeColoring;
  }

  /**
   * Names follow the runtime class, not the field, so a configured default that is itself a
   * DefaultColorRenderer is also named "Mergable Coloring".
   */
  public String describe( final GraphRenderer coloring ) {
    if( coloring instanceof DefaultColorRenderer ) {
      return "Mergable Coloring";
    } else if( coloring instanceof GroupColorRenderer ) {
      return "Branch Coloring";
    } else {
      return "Default Coloring";
    }
  }
}
