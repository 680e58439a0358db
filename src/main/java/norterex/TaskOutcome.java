/*
 * Result of a task: success, an authentication failure or another failure.
 */
package norterex;

public enum TaskOutcome {
    success,
    failure_other,
    failure_authentication
}
