/*
 * Four insertion-ordered sets; each keeps an element once, in its first-added position.
 */
package norterex;

import java.util.LinkedHashSet;
import java.util.Set;

final class LinkedSetHolder
{
  final Set pending = new LinkedHashSet();
  final Set added = new LinkedHashSet();
  final Set removed = new LinkedHashSet();
  final Set changed = new LinkedHashSet();
}
