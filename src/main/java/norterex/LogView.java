package norterex;

import java.util.List;

/**
 * Contract for the log presenter: binding to a view, loading revisions and reporting status.
 */
public interface LogView {

	void show(RefTablePanel tree, SelectionSource2 filter, ObjectListener handler, ObjectListener finisher, ProgressMonitor progress);

	Updatable createFinisher();

	SelectionFallback createSelectionCallback();

	void setRevisions(List branches);

	String getStatus();

	void refresh();

	void updateRevisions(List changes, RefreshMode mode);

	/**
	 * Stops pending background loads; called when the log window closes.
	 */
	void dispose();
}
