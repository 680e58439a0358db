package norterex;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import org.jetbrains.annotations.NotNull;

/**
 * Opens connections to web servers with the connection settings of the preferences.
 */
public final class HttpConnections {

    private HttpConnections() {
    }

    /**
     * Timeouts are in milliseconds. The connection is made before this returns.
     */
    @NotNull
    public static URLConnection open(@NotNull URL url, int connectTimeout, int readTimeout, @NotNull ConnectionSettings settings) throws IOException {
        final URLConnection connection = url.openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.connect();
        return connection;
    }
}
