/*
 * Builds a two-sided previewer for one file. It opens a repository context for the file's
 * repository path, loads two contents through the preview context and pairs them with two views
 * made from one FileSource. AppException and GitRuntimeException become PreviewException. Any
 * other BaseAppException is logged and rethrown as IOException. Once the context has been created,
 * it is cleared on every exit.
 */
package norterex;

import java.io.IOException;

final class PreviewLoader implements PreviewProvider {

	public PreviewLoader(PreviewContext context, RepoContextFactory source, DescriptorFactory viewFactory, MergeResultHandler options) {
		if (context == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (source == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (viewFactory == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (options == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		this.context = context;
		this.source = source;
		this.viewFactory = viewFactory;
		this.options = options;
	}


	public FilePath getDescriptor() {
		return context.getPath();
	}


	/**
	 * Loads and returns a previewer for the descriptor or <code>null</code> if no contents could be loaded.
	 */
	public Previewer load(CancelCheck cancelCheck) throws IOException, PreviewException {
		RepositoryPath path = context.getRepositoryPath();
		RepoContext repoContext;
		try {
			repoContext = source.createContext(path);
		} catch (RuntimeException e) {
			// Unchecked exceptions pass through unchanged; only checked ones are wrapped.
			throw e;
		} catch (Exception e) {
			// createContext passes a BaseAppException on without declaring it.
			throw new IOException(e);
		}
		try {
			BinaryContent[] contents = context.loadContents(repoContext, cancelCheck);
			// A null array from loadContents gives the caller null rather than an exception.
			if (contents == null) {
				return null;
			}
			// Index 0 is the left side and index 1 the right side. An array shorter than two
			// throws ArrayIndexOutOfBoundsException.
			BinaryContent left = contents[0];
			BinaryContent right = contents[1];

			FileSource descriptor = new FileSource(path, context.getPath());
			// Both views come from the same descriptor and flag, so the two sides are set up
			// alike.
			return Previewer.create(viewFactory.create(descriptor, false), viewFactory.create(descriptor, false), left, right, options, cancelCheck);
		} catch (AppException e) {
			throw new PreviewException();
		} catch (GitRuntimeException e) {
			throw new PreviewException();
		} catch (BaseAppException e) {
			log.error(e.getMessage(), e);
			// The IOException keeps only the message; the full exception is in the log entry
			// above.
			throw new IOException(e.getMessage());
		} finally {
			// Runs after success or after any exception from the try block.
			repoContext.clearState();
		}
	}


	private final PreviewContext context;
	private final RepoContextFactory source;
	private final DescriptorFactory viewFactory;
	private final MergeResultHandler options;
	// The logger
	private static final Logger3 log = LoggerFactory.getLogger("norterex.preview");
}
