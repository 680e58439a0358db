/*
 * Narrows a list of branch entries; IDENTITY is a shared filter that passes the list through.
 */
package norterex;

import java.util.List;

public interface BranchFilter2 {

  List filter( List branches );

  BranchFilter2 IDENTITY = new IdentityFilter();

}
