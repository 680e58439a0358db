/*
 * Writes each accepted URL into the combo's text and then calls the combo's notifyChanged.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class ComboTextSetter implements UrlConsumer {
	final OptionsMenuEditor combo;

	ComboTextSetter(OptionsMenuEditor combo) {
		this.combo = combo;
	}

	public void accept(@NotNull String url) {
		this.combo.setText(url);
		this.combo.notifyChanged();
	}
}
