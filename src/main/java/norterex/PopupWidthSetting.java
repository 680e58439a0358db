package norterex;

/**
 * The width the user last gave the notification popup. 0 means none is stored yet, so the popup
 * sizes itself to its content.
 */
public final class PopupWidthSetting {

	private int width;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
