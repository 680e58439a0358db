package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Project filter that accepts exactly those projects that the <code>ItemFilter</code>
 * contains.
 *
 * @see ItemFilter
 */
public final class FileMatchFilter extends ProjectFilter {
    @NotNull private final ItemFilter model;

    /**
     * Constructs filter for given model.
     *
     * @param model item filter model to use
     */
    public FileMatchFilter(@NotNull ItemFilter model) {
        super();
        if (model == null) {
            throw new IllegalArgumentException("model");
        }
        this.model = model;
    }

    /**
     * Acceptance follows the model's current contents, not a copy taken at construction.
     */
    protected final boolean includes(@NotNull RepoEntry2 repo) {
        if (repo == null) {
            throw new IllegalArgumentException("repo");
        }
        return model.containsNode(repo);
    }

    @Override
    protected final boolean accepts(Project project) {
        // The cast is unchecked, so a project that is not a RepoEntry2 throws ClassCastException.
        return includes((RepoEntry2) project);
    }
}
