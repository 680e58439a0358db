/*
 * Label provider that asks the text column for each cell's text, image and background.
 */
package norterex;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

class TextColumnLabelProvider2 extends ColumnLabelProvider {

	final TextColumn2 column;


	TextColumnLabelProvider2(TextColumn2 column) {
		this.column = column;
	}


	@Override
	public String getText(Object element) {
		return column.getText(element);
	}


	@Override
	public Color getBackground(Object element) {
		ColorKey key = column.getColor(element);
		// A null key keeps the default background; otherwise the color comes from the shared SWT
		// resources.
		if(key == null) return null;
		return SwtThread.getResources().getColor(key);
	}


	@Override
	public Image getImage(Object element) {
		return column.getImage(element);
	}

}
