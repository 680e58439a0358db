package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A repository in the project tree; its outgoing commits are the pushable ones.
 */
public interface CommitLeaf extends ProjectTreeNode {
  @NotNull
  GitRepository getRepository();
}
