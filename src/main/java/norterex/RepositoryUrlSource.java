package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A place a repository URL can be picked from, offered as one entry of the clone URL menu. The
 * entry's action hands the picked URL to the consumer.
 */
public interface RepositoryUrlSource {

	@NotNull
	BaseAction createMenuAction(@NotNull UrlConsumer consumer, @NotNull RepositoryUrlSources sources,
	                            @NotNull DetailsSettings settings, @NotNull ProgressMonitor dialogs);
}
