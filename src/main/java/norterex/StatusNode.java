/*
 * Base node holding a key, the name that advance overwrites from directory listings.
 */
package norterex;

class StatusNode {

  String key;

  StatusNode() {}
}
