package norterex;

/**
 * Decides whether two nodes of a changes tree stand for the same directory or file state, so a
 * rebuilt tree can keep the nodes that did not change.
 */
public interface TreeModelFactory {

  boolean equalsNode(DirectoryNode node1, DirectoryNode node2);

  boolean equalsSnapshot(FileNode snapshot1, FileNode snapshot2);
}
