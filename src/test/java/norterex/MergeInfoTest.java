/*
 * Checks parsing, combining and removing of per-path revision ranges in merge info text, including
 * the cases that give null.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class MergeInfoTest {
  @Test
  void mergesAndRemovesRevisionRangesPerPath() {
    MergeInfo trunk = MergeInfo.parse("/trunk:1-5");
    MergeInfo both = MergeInfo.combine(trunk, MergeInfo.parse("/branches/b:7\n/trunk:6-9"));
    // The ranges 1-5 and 6-9 of /trunk touch, so combining them gives the single range 1-9.
    assertEquals("/branches/b:7\n/trunk:1-9", both.toText());
    assertEquals("/branches/b:7", both.remove(MergeInfo.parse("/trunk:1-9")).toText());
    assertNull(trunk.remove(trunk));
    assertNull(MergeInfo.parse(null));
  }
}
