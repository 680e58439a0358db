/*
 * Receives, on the SWT thread, the image GravatarCache chooses for an address: the placeholder or
 * cached icon first, a fetched icon later.
 */
package norterex;

import org.eclipse.swt.graphics.Image;

public interface IconListener {

    void setIcon(Image img);
}
