package norterex;

import java.text.DateFormat;
import java.util.Date;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Preferences page about updates of the product; it tells when the running version was released.
 */
public final class UpdatePage implements ControlFactory {

	@NotNull
	private final String productName;
	@NotNull
	private final Date releaseDate;

	public UpdatePage(@NotNull String productName, @NotNull Date releaseDate) {
		this.productName = productName;
		this.releaseDate = new Date(releaseDate.getTime());
	}

	public String getTitle() {
		return "Updates";
	}

	public Control createControl(@NotNull Composite parent) {
		Composite content = WidgetFactory.createComposite(parent);
		final String released = DateFormat.getDateInstance(DateFormat.LONG).format(releaseDate);
		final Control label = LabelFactory2.createPlainLabel("This version of " + productName + " was released on " + released + ".",
			SwtThread.getResources().getDefaultFont(), content);

		GridBuilder gt = new GridBuilder(content);
		gt.start();
		gt.nextRow();
		gt.add(label, 0, 0);
		return content;
	}
}
