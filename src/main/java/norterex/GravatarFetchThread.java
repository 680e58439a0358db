/*
 * Daemon thread that runs GravatarCache.processRequests until it is interrupted.
 */
package norterex;

class GravatarFetchThread extends Thread {

    final GravatarCache cache;

    GravatarFetchThread(GravatarCache gravatars, String name) {
        super(name);
        this.cache = gravatars;
    }

    public void run() {
        cache.processRequests();
    }
}
