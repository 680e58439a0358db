package norterex;

import java.util.List;

/**
 * Gives the completions for a typed prefix.
 */
public interface Completer {

  List complete(String prefix);
}
