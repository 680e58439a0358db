package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Model of a ref table; gives the columns the label layout of the refs shown.
 */
public interface RefTableModel {

    @NotNull
    RefLabelLayout getRefState();
}
