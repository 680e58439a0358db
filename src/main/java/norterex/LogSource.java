package norterex;

import java.util.List;

/**
 * Describes the source of log data
 */
public interface LogSource extends LogSourceBase {

    RootView getRoot();

    List getEntries();

    void setFilter(String filter);

    FilterState getSelectedItems();

    FilterState getSelection();

}
