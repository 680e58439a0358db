/*
 * Callback that HgExecutable.execute invokes before each command; NONE does nothing.
 */
package norterex;

public interface ExecutableListener {
    ExecutableListener NONE = new NoOpExecutableListener();

    void onExecute(HgExecutable executable);
}
