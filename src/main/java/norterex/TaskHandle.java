/*
 * Handle for a running task, which can be closed or aborted.
 */
package norterex;

public interface TaskHandle {
    void close();

    void abort();
}
