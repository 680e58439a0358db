/*
 * Callbacks ListController needs from a list view: a disposal check, item replacement and the
 * loading flag.
 */
package norterex;

import java.util.List;

public interface ListView {
    boolean isViewDisposed();

    void setItems(List list);

    void setLoading(boolean loading);
}
