/*
 * Base for filters bound to a ChangesModel; a null model is rejected only after the superclass
 * constructor has received it.
 */
package norterex;

public abstract class ModelBasedFilter extends DisabledOnlyFilter {
    protected ModelBasedFilter(final ChangesModel changesModel) {
        super(changesModel);
        if (changesModel == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
    }
}
