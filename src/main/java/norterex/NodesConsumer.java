/*
 * Callback that receives a whole collection of nodes in one call.
 */
package norterex;

import java.util.Collection;

public interface NodesConsumer {

  void accept( Collection nodes );
}
