package norterex;

/**
 * The arrow a graph line draws in a node's row: none, or one pointing up or down to a ref.
 */
public enum ArrowType {
    NONE, ARROW_UP, ARROW_DOWN
}
