package norterex;

import java.util.Comparator;

/**
 * Orders refs by short name, and refs with the same short name by full name, so that every ref
 * has a fixed place.
 */
final class RefOrder implements Comparator<GitRef> {

  public static final RefOrder DEFAULT = new RefOrder();

  private RefOrder() {
  }

  public int compare(GitRef ref1, GitRef ref2) {
    int result = ObjectUtils.compare(ref1.getShortName(), ref2.getShortName());
    if (result != 0) {
      return result;
    }
    return ObjectUtils.compare(ref1.getFullName(), ref2.getFullName());
  }
}
