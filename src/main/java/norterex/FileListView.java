/*
 * Exposes a view's title text and its FileCompareTask viewer.
 */
package norterex;

public interface FileListView {

    String getTitle();

    void setTitle(String title);

    FileCompareTask getViewer();

}
