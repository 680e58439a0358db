/*
 * Runs on the SWT thread with one fetch result; under the cache's lock it caches the image and
 * gives it to each listener pending on that address, then clears all their pending entries.
 */
package norterex;

import java.util.Iterator;
import java.util.Set;

import org.eclipse.swt.graphics.Image;

class IconDelivery implements Runnable {

    final String email;
    final Image image;
    final GravatarCache cache;

    IconDelivery(GravatarCache owner, String email, Image image) {
        this.cache = owner;
        this.email = email;
        this.image = image;
    }

    public void run() {
        synchronized (cache) {
            // A null result is cached as the default icon so later requests for the address skip
            // the network.
            cache.images.put(email, image != null ? image : cache.defaultIcon);

            if (GravatarCache.log.isDebugEnabled()) {
                GravatarCache.log.debug("cached icon for " + email);
            }

            Set listeners = (Set) cache.listenersByEmail.get(email);
            if (listeners != null) {
                for (Iterator i = listeners.iterator(); i.hasNext(); ) {
                    IconListener listener = (IconListener) i.next();
                    if (GravatarCache.log.isDebugEnabled()) {
                        GravatarCache.log.debug("set icon for " + email + " on " + BuildFlags.describe(listener));
                    }

                    // On a failed fetch listeners are not called and keep the placeholder, which
                    // is the same image as the default icon.
                    if (image != null) {
                        listener.setIcon(image);
                    }
                    // Removing both entries keeps the two maps inverse and stops processRequests
                    // from picking this address again.
                    cache.emailByListener.remove(listener);
                }

                cache.listenersByEmail.remove(email);
            }
        }
    }
}
