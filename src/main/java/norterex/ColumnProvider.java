/*
 * Contract for objects that create a table column in a viewer and report its title.
 */
package norterex;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;

public interface ColumnProvider {

	TableViewerColumn createColumn(TableViewer viewer, ColumnRegistry registry);
	String getTitle();

}
