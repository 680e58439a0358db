/*
 * Caches avatar images by e-mail address and hands them to IconListeners on the SWT thread.
 * requestIcon serves a cached image at once; otherwise it shows a placeholder, records the
 * listener as pending for that address and wakes a background fetch thread. processRequests on
 * that thread takes one pending address, downloads the image by the MD5 hash of the address and
 * passes the result to IconDelivery on the SWT thread, which caches it and notifies the pending
 * listeners. The three maps are guarded by this object's monitor.
 */
package norterex;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

public final class GravatarCache {

    final static Log log = LogFactory.getLog("norterex.gravatarCache");

    /**
     * Keyed by e-mail; the null key maps to the default icon, and a failed fetch is stored as the
     * default icon so it is never retried.
     */
    final Map images = new HashMap();
    /**
     * E-mail to the set of listeners waiting for it, and its inverse: each listener waits on at
     * most one address.
     */
    final Map listenersByEmail = new HashMap();
    final Map emailByListener = new HashMap();

    private final Image placeholder;
    final Image defaultIcon;
    private final int size;
    private final ConnectionSettings settings;
    private final Display display;

    private volatile boolean enabled = true;

    public GravatarCache(@NotNull ConnectionSettings settings, @NotNull Display display) {
        // Avatars are requested at 64 by 64 pixels.
        this(64, settings, display);
    }

    private GravatarCache(
            int size,
            @NotNull ConnectionSettings settings,
            @NotNull Display display) {
        this.size = size;
        this.settings = settings;
        this.display = display;

        Image img = new Image(display, size, size);
        SwtThread.getResources().register(img);
        placeholder = img;
        // The placeholder and the default icon are one blank image of size by size pixels.
        defaultIcon = placeholder;
        images.put(null, defaultIcon);

        Thread thread = new GravatarFetchThread(this, "gravatar-fetching-thread");
        // Minimum priority keeps fetching behind UI work; as a daemon the thread does not keep the
        // JVM alive.
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void requestIcon(String email, @NotNull IconListener listener) {
        // Must be called on the SWT thread, where listeners also receive their icons.
        SwtThread.checkSwtThread();

        if (!enabled) {
            log.debug("gravatar cache disabled.");
            return;
        }

        if (log.isDebugEnabled()) {
            log.debug("request to set gravatar for " + email + " on " + BuildFlags.describe(listener));
        }

        String pendingEmail = (String) emailByListener.get(listener);
        if (pendingEmail != null) {
            // Asking again for the address already pending on this listener is ignored.
            if (pendingEmail.equals(email)) {
                if (log.isDebugEnabled()) {
                    log.debug("ignore, email already pending on " + BuildFlags.describe(listener));
                }
                return;
            }

            if (log.isDebugEnabled()) {
                log.debug("previous " + pendingEmail + " was pending on " + BuildFlags.describe(listener));
            }

            // Switching to another address detaches the listener from the old one; that address
            // stays queued, possibly with an empty set, and is still fetched and cached.
            Set listenersOnPending = (Set) listenersByEmail.get(pendingEmail);
            Assertions.assertNotNull(listenersOnPending);
            Assertions.assertTrue(listenersOnPending.remove(listener));
            emailByListener.remove(listener);
        }

        // Cache hits include earlier failed fetches, which hold the default icon.
        Image cachedImg = (Image) images.get(email);
        if (cachedImg != null) {
            if (log.isDebugEnabled()) {
                log.debug("using cached icon for " + email);
            }

            listener.setIcon(cachedImg);
            return;
        }

        // The listener shows the placeholder until IconDelivery runs.
        listener.setIcon(placeholder);

        emailByListener.put(listener, email);
        Set set = (Set)listenersByEmail.get(email);
        if (set == null) {
            set = new HashSet();
            listenersByEmail.put(email, set);
        }
        set.add(listener);
        if (log.isDebugEnabled()) {
            log.debug(email + " scheduled on " + BuildFlags.describe(listener));
        }
        // Wakes the fetch thread blocked in processRequests.
        notifyAll();
    }

    /**
     * The field is volatile, so the fetch thread sees the change without taking the lock.
     */
    public void setEnabled(boolean e) {
        enabled = e;
    }

    final void processRequests() {
        try {
            for (; ;) {
                String email;
                synchronized (this) {
                    // wait releases the monitor; the loop re-checks the map after every wake-up.
                    while (listenersByEmail.isEmpty()) {
                        wait();
                    }
                    // Picks whichever address the HashMap yields first; its entry stays until
                    // IconDelivery removes it, and runSync waits for that, so the next pass picks
                    // another address.
                    email = (String) listenersByEmail.keySet().iterator().next();
                }

                // Once disabled, all pending requests are dropped and their listeners keep the
                // placeholder.
                if (!enabled) {
                    synchronized (this) {
                        log.debug("gravatar cache disabled; clearing pending requests.");
                        listenersByEmail.clear();
                        emailByListener.clear();
                    }
                    continue;
                }

                // The download runs outside the lock, so requestIcon is not blocked by network
                // time.
                Image img = fetchImage(email);
                SwtThread.runSync(new IconDelivery(this, email, img));
            }
        } catch (InterruptedException e) {
            log.error("interrupted", e);
        }
    }

    private Image fetchImage(String email) {
        String urlString = buildUrl(email);
        if (log.isDebugEnabled()) {
            log.debug(email + " -> " + urlString);
        }

        // No URL (MD5 unavailable) counts as a failed fetch.
        if (urlString == null)
            return null;

        try {
            URL url = new URL(urlString);
            InputStream stream = HttpConnections.open(url, 10000, 10000, settings).getInputStream();
            try {
                Image img = new Image(display, stream);
                SwtThread.getResources().register(img);
                return img;
            } finally {
                stream.close();
            }
        } catch (org.eclipse.swt.SWTException e) {
            log.error("could not read " + urlString, e);
            return null;
        } catch (MalformedURLException e) {
            throw new SwtFailure(urlString, e);
        } catch (IOException e) {
            log.error("could not read " + urlString, e);
            return null;
        }
    }

    /**
     * The URL is a fixed prefix, 32 lowercase hex digits of the address's MD5, ".jpg" and "?s="
     * with the size, for example "?s=64".
     */
    private String buildUrl(String email) {
        byte[] md5Bytes = md5(email);
        if (md5Bytes == null)
            return null;

        StringBuilder builder = new StringBuilder();

        builder.append("http://www.gravatar.com/");
        builder.append("avatar/");
        for (byte b : md5Bytes) {
            // High nibble first: byte 0xA7 (-89) gives (-89 >> 4) & 0xf = 10, so "a", then "7".
            appendHex((b >> 4) & 0xf, builder);
            appendHex(b & 0xf, builder);
        }

        builder.append(".jpg");

        builder.append("?s=");
        builder.append(size);

        return builder.toString();
    }

    private void appendHex(int value, StringBuilder builder) {
        final char[] ALL_HEX = "0123456789abcdef".toCharArray();

        builder.append(ALL_HEX[value & 0xf]);
    }

    private static byte[] md5(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The address is encoded as CP1252 before hashing; either failure returns null, which
            // buildUrl passes on.
            return digest.digest(value.getBytes("CP1252"));
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
        }
        return null;
    }
}
