package norterex;

import org.eclipse.swt.graphics.Image;

/**
 * One icon of a cell, drawn at an offset from the cell's icon origin; hidden icons keep their
 * place in the list but are not drawn.
 */
public final class DecorationIcon {

	private final Image image;
	private final int horizontalOffset;
	private final int verticalOffset;
	private final boolean visible;

	public DecorationIcon(Image image, int horizontalOffset, int verticalOffset, boolean visible) {
		this.image = image;
		this.horizontalOffset = horizontalOffset;
		this.verticalOffset = verticalOffset;
		this.visible = visible;
	}

	public Image getImage() {
		return image;
	}

	public int getHorizontalOffset() {
		return horizontalOffset;
	}

	public int getVerticalOffset() {
		return verticalOffset;
	}

	public boolean isVisible() {
		return visible;
	}
}
