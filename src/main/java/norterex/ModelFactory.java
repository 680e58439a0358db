package norterex;

/**
 * Builds the nodes of a changes tree; its merge rules tell whether two nodes stand for the same
 * state.
 */
public interface ModelFactory {

    TreeModelFactory getMergeRules();
}
