package norterex;

/**
 * Held while a background load works on the repository; unlock must follow every lock.
 */
public interface RepoLock {

	void lock();

	void unlock();
}
