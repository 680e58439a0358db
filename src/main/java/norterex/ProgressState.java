package norterex;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The lock the tag loader holds while it runs; pending as long as it is held.
 */
final class ProgressState implements RepoLock {

    private final ReentrantLock lock = new ReentrantLock();

    public void lock() {
        this.lock.lock();
    }

    public void unlock() {
        this.lock.unlock();
    }

    public boolean isPending() {
        return this.lock.isLocked();
    }
}
