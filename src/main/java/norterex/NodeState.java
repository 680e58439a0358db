package norterex;

/**
 * The state a node of the changes tree is created in.
 */
public enum NodeState {
    DEFAULT
}
