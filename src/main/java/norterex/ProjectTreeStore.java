package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * What a hosting provider takes from the application: the web client it sends its requests with
 * and the client configuration.
 */
public interface ProjectTreeStore {

  @NotNull
  WebClient getWebClient();

  @NotNull
  ClientConfig getClientConfig();
}
