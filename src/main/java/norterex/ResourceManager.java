/*
 * Per-display cache of fonts, images and colors, created lazily on the SWT thread and kept until
 * disposeAll frees them. Derived fonts come from the first FontData of the system font through
 * createFont, which records each one in disposables. Images load from classpath resources and are
 * cached by name, and colors come from ColorKey and are cached by key. disposeAll runs through
 * ResourcesDisposer when the display is disposed. The system font and the JFace dialog font are
 * never disposed here.
 */
package norterex;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Resource;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

public final class ResourceManager {

	private static final Logger3 logger = LoggerFactory.getLogger("q.swt.resources");

	/**
	 * Fonts made by createFont. The system font is cached separately and never added, since the
	 * display owns it.
	 */
	private final Collection disposables;
	private final Map images;
	/**
	 * Images handed in through register. disposeAll disposes them too, so registering gives up
	 * ownership; a duplicate registration is stored and disposed only once.
	 */
	private final Set registeredImages;
	private final Map colors;
	private final Display display;

	private Font boldFont, smallFont, defaultFont, titleFont, hintFont;

	/**
	 * SwtThread.createDisplay creates the instance for its display.
	 */
	ResourceManager(@NotNull Display display) {
		disposables = new ArrayList();
		images = new HashMap();
		registeredImages = new HashSet();
		colors = new HashMap();
		this.display = display;
	}

	/* Fonts */

	@NotNull
	public Font getBoldFont() {
		SwtThread.checkSwtThread();
		if (boldFont == null) {
			FontData defaultData = getDefaultFont().getFontData()[0];
			float boldHeight = defaultData.height;
			int boldStyle = defaultData.getStyle();
			// A non-bold default only gains the bold style. A default that is already bold instead
			// grows: by one point below 13 (12 becomes 13), otherwise by a ninth (13 becomes about
			// 14.4).
			if ((boldStyle & SWT.BOLD) == 0) {
				boldStyle |= SWT.BOLD;
			} else {
				if (boldHeight < 13) {
					boldHeight += 1;
				} else {
					boldHeight *= 10;
					boldHeight /= 9;
				}
			}
			boldFont = createFont(defaultData.getName(), boldHeight, boldStyle);
		}
		return boldFont;
	}

	@NotNull
	public Font getSmallFont() {
		SwtThread.checkSwtThread();
		if (smallFont == null) {
			FontData defaultData = getDefaultFont().getFontData()[0];
			float smallHeight = defaultData.height;
			// Mac shrinks to 11/13 of the default and other platforms to 9/10. For example, 13
			// points becomes 11 on Mac, and 10 points becomes 9 elsewhere.
			if (Platform.isMac())
				smallHeight = smallHeight * 11 / 13;
			else
				smallHeight = smallHeight * 9 / 10;
			smallFont = createFont(defaultData.getName(), smallHeight, defaultData.getStyle());
		}
		return smallFont;
	}

	/**
	 * The bold font two points larger, for page titles.
	 */
	@NotNull
	public Font getTitleFont() {
		SwtThread.checkSwtThread();
		if (titleFont == null) {
			FontData defaultData = getDefaultFont().getFontData()[0];
			titleFont = createFont(defaultData.getName(), defaultData.height + 2, defaultData.getStyle() | SWT.BOLD);
		}
		return titleFont;
	}

	/**
	 * The default font in italics, for hints in place of content.
	 */
	@NotNull
	public Font getHintFont() {
		SwtThread.checkSwtThread();
		if (hintFont == null) {
			FontData defaultData = getDefaultFont().getFontData()[0];
			hintFont = createFont(defaultData.getName(), defaultData.height, defaultData.getStyle() | SWT.ITALIC);
		}
		return hintFont;
	}

	@NotNull
	public Font getDefaultFont() {
		SwtThread.checkSwtThread();
		if (defaultFont == null)
			defaultFont = this.display.getSystemFont();
		return defaultFont;
	}

	/**
	 * The font of dialog texts; JFace owns it, so it is never added to disposables.
	 */
	@NotNull
	public Font getDialogFont() {
		SwtThread.checkSwtThread();
		return org.eclipse.jface.resource.JFaceResources.getDialogFont();
	}

	/* Images */

	@NotNull
	public Image getImage(@NotNull String name) {
		SwtThread.checkSwtThread();
		Image result = (Image) images.get(name);
		if (result != null)
			return result;

		// The name is resolved by Class.getResource relative to this class's package unless it
		// starts with a slash. A missing resource or unreadable stream disposes the display and
		// exits the VM. The throw after System.exit is never reached; it only ends that path
		// without a value.
		URL url = getClass().getResource(name);
		if (url == null) {
			logger.error("Can't create URL (" + name + ")");
			SwtThread.disposeDisplay();
			System.exit(-1);
			throw new CgRuntimeException();
		}

		InputStream in;
		try {
			in = url.openStream();
		} catch (IOException e) {
			logger.error("can't read graphic from " + url, e);
			SwtThread.disposeDisplay();
			System.exit(-1);
			throw new CgRuntimeException();
		}

		// The stream is closed whether decoding succeeds or not. A decoding failure propagates to
		// the caller and nothing is cached.
		try {
			result = new Image(this.display, in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// The image is already decoded or has failed; a close error changes nothing.
			}
		}
		images.put(name, result);
		return result;
	}

	/* Colors */

	@NotNull
	public Color getColor(@NotNull ColorKey key) {
		SwtThread.checkSwtThread();
		Color result = (Color) colors.get(key);
		if (result == null) {
			result = key.createColor(display);
			colors.put(key, result);
		}
		return result;
	}

	/* Manual registration */

	public void register(@NotNull Image image) {
		registeredImages.add(image);
	}

	void disposeAll() {
		SwtThread.checkSwtThread();
		// Each loop disposes in its update part and has an empty body.
		for (Iterator i = disposables.iterator(); i.hasNext(); ((Resource) i.next()).dispose()) ;
		for (Iterator i = images.values().iterator(); i.hasNext(); ((Image) i.next()).dispose()) ;
		for (Iterator i = colors.values().iterator(); i.hasNext(); ((Color) i.next()).dispose()) ;
		for (Iterator i = registeredImages.iterator(); i.hasNext(); ((Image) i.next()).dispose()) ;
	}

	private Font createFont(String name, float size, int style) {
		// The FontData constructor takes an int height, so the float is then stored in the height
		// field to keep fractional sizes such as 14.4.
		FontData data = new FontData(name, (int) size, style);
		data.height = size;
		Font result = new Font(getDefaultFont().getDevice(), data);
		disposables.add(result);
		return result;
	}

}
