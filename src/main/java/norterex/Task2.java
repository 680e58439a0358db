/*
 * Work run against an edge lookup and a node selector.
 */
package norterex;

public interface Task2 {
    Object execute(EdgeLookup lookup, NodeSelector selector);
}
