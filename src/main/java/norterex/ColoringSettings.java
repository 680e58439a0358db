package norterex;

/**
 * The graph view's coloring choice: the renderer in use, changed by setActive. Listeners receive
 * the newly active renderer.
 */
public interface ColoringSettings extends GraphContext {

    GraphRenderer getDefaultRenderer();

    void setActive(GraphRenderer renderer);

    void addListener(ObjectListener listener);
}
