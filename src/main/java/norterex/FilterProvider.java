package norterex;

import java.util.List;

/**
 * Supplies the rows of a list that match a filter text.
 */
public interface FilterProvider {

    /**
     * A null pattern keeps every row. The flag is the filter field's regular expression setting.
     */
    List filter(String pattern, boolean regex);
}
