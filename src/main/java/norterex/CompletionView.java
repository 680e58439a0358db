package norterex;

import java.util.List;

/**
 * Supplies the completion proposals for a query typed so far.
 */
public interface CompletionView {

  List getCompletions(String query, int offset);
}
