package norterex;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.Nullable;

/**
 * The image shown in a dialog's header. It may be changed until the dialog is opened, which
 * builds the header from it.
 */
public final class DialogHeader {

	@Nullable
	private Image image;

	public DialogHeader(@Nullable Image image) {
		this.image = image;
	}

	@Nullable
	public Image getImage() {
		return image;
	}

	public void setImage(@Nullable Image image) {
		this.image = image;
	}
}
