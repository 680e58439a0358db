/*
 * Exposes the environment, options and arguments for a git command.
 */
package norterex;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface GitCommandSettings {

    Map getEnvironment();

    Set getOptions();

    List getArguments();

}
