package norterex;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the hosting services whose web API answers in XML.
 */
public abstract class XmlRepoService {
	protected static final Logger3 log = LoggerFactory.getLogger("norterex.hosting");

	private final WebClient client;

	protected XmlRepoService(@NotNull WebClient client) {
		this.client = client;
	}

	protected final boolean isUsingHttps() {
		return client.isUsingHttps();
	}

	/**
	 * Requests the address (given without protocol) and parses the answer. An answer other than
	 * success throws an HttpStatusException.
	 */
	@NotNull
	protected final XmlDocument queryDocument(@NotNull String address, @Nullable String userName, @Nullable String password)
		throws IOException, XmlException
	{
		final byte[] body = client.get(address, userName, password);
		return XmlDocument.parse(new ByteArrayInputStream(body));
	}

	@NotNull
	protected static String documentToString(@NotNull XmlDocument document) {
		return document.toString();
	}
}
