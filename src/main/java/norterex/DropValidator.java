/*
 * Lets callers vet a list of items for dropping and react after the drop.
 */
package norterex;

import java.util.List;

public interface DropValidator {

	boolean accepts(List items);

	void onDropped(List items);

}
