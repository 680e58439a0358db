package norterex;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * The application's images. The artwork is not part of the product files, so every image is a
 * fully transparent placeholder of the size the image is shown at. Each image is created once per
 * key and disposed together with the display's other resources.
 */
public final class Images {
  private static final Map images = new HashMap();

  private Images() {
  }

  /**
   * Makes the application icon the default icon of all windows and dialogs.
   */
  public static void init() {
    SwtThread.checkSwtThread();
    Window.setDefaultImage(getAppIcon());
  }

  @NotNull
  public static Image getSplashImage() {
    return get("splash", 480, 300);
  }

  /**
   * Tall enough for the texts the About dialog paints over its lower part.
   */
  @NotNull
  public static Image getProductLogo() {
    return get("logo", 500, 420);
  }

  @NotNull
  public static Image getAppIcon() {
    return get("app", 32, 32);
  }

  @NotNull
  public static Image commitImage() {
    return get("commit-banner", 48, 48);
  }

  @NotNull
  public static Image tagIcon() {
    return get("tag-banner", 48, 48);
  }

  /**
   * The notification button's sprite sheet: four 13x13 tiles in one row (normal, button,
   * disabled, highlighted).
   */
  @NotNull
  public static Image getNotificationsIcon() {
    return get("notifications", 52, 13);
  }

  @NotNull
  public static Image clear() {
    return get("clear", 16, 16);
  }

  /**
   * The image for the key, created transparent with the given size on first use. Services built
   * off the SWT thread ask for images too, so creation is handed to the SWT thread.
   */
  @NotNull
  static Image get(@NotNull final String key, final int width, final int height) {
    if (!SwtThread.isSwtThread()) {
      return (Image) SwtThread.callSyncNonNull(() -> get(key, width, height));
    }
    Image image = (Image) images.get(key);
    if (image == null || image.isDisposed()) {
      image = createTransparent(width, height);
      images.put(key, image);
      SwtThread.getResources().register(image);
    }
    return image;
  }

  private static Image createTransparent(int width, int height) {
    ImageData data = new ImageData(width, height, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
    // Alpha 0 everywhere.
    data.alphaData = new byte[width * height];
    return new Image(Display.getCurrent(), data);
  }
}
