/*
 * Runs a Task2 and returns its result, which GraphLayouter casts to a List.
 */
package norterex;

public interface Computation {
    Object run(Task2 task);
}
