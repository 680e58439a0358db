/*
 * Sets an ExclusiveRunner's flag again after a failed check, first notifying its reloader when a
 * progress monitor exists.
 */
package norterex;

class ReloadTask3
    implements Runnable
{
    final ExclusiveRunner owner;

    ReloadTask3( ExclusiveRunner owner ) {
        super();

        this.owner = owner;
    }

    public void run() {
        if( owner.callback != null ) {
            owner.reloader.onResult( true, owner.callback );
        }
        owner.lock.set();
    }
}
