/*
 * Comparator over NodeWrapper rows that negates ObjectUtils.compare of the two revisions'
 * branches, which reverses that order.
 */
package norterex;

import java.util.Comparator;

/**
 * Orders nodes in descending order.
 */
class RevisionComparator2 implements Comparator<NodeWrapper> {

  final ChangesPanel owner;

  RevisionComparator2(final ChangesPanel owner) {

    this.owner = owner;
  }

  public int compare(final NodeWrapper object1, final NodeWrapper object2) {

    // Each row must have a revision, or this throws NullPointerException.
    return (-ObjectUtils.compare(object1.getRevision().getBranch(), object2.getRevision().getBranch()));
  }
}
