/*
 * Single-method predicate deciding whether a candidate object matches.
 */
package norterex;

public interface Matcher {

	boolean matches(Object candidate);

}
