package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The icons drawn in front of a cell's text. The first icon leads: the others are centred
 * vertically the same way. The size covers every visible icon at its offset.
 */
public final class ItemDecorations {

	private final List icons;
	private final Point size;

	public ItemDecorations(@NotNull List icons) {
		this.icons = Collections.unmodifiableList(new ArrayList(icons));
		int width = 0;
		int height = 0;
		for (Iterator iterator = icons.iterator(); iterator.hasNext();) {
			DecorationIcon icon = (DecorationIcon)iterator.next();
			Image image = icon.getImage();
			if (!icon.isVisible() || image == null) {
				continue;
			}
			Rectangle bounds = image.getBounds();
			width = Math.max(width, icon.getHorizontalOffset() + bounds.width);
			height = Math.max(height, icon.getVerticalOffset() + bounds.height);
		}
		this.size = new Point(width, height);
	}

	@Nullable
	public DecorationIcon getLeadingIcon() {
		return icons.isEmpty() ? null : (DecorationIcon)icons.get(0);
	}

	/**
	 * The icons (DecorationIcon) in drawing order.
	 */
	@NotNull
	public List getIcons() {
		return icons;
	}

	@NotNull
	public Point getSize() {
		return new Point(size.x, size.y);
	}
}
