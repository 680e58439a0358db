/*
 * Fetch policy for Git submodules: never, when the commit is missing, or always.
 */
package norterex;

enum FetchType {
  off,
  on,
  always
}
