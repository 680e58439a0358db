package norterex;

/**
 * A tree node that groups status entries and is told when one of its children changed.
 */
public interface StatusGroupNode {

  void childChanged();
}
