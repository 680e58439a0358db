package norterex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Base64;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Sends GET requests to the web APIs of hosting providers. Addresses are given without protocol
 * (e.g. "api.github.com/user/repos"); the client puts https:// or http:// in front.
 */
public final class WebClient {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final boolean usingHttps;

    public WebClient(boolean usingHttps) {
        this.usingHttps = usingHttps;
    }

    public boolean isUsingHttps() {
        return usingHttps;
    }

    /**
     * Returns the body of the answer. With a user name, the request carries basic authentication.
     * An answer other than 2xx throws an HttpStatusException.
     */
    @NotNull
    public byte[] get(@NotNull String address, @Nullable String userName, @Nullable String password) throws IOException {
        final URL url = new URL((usingHttps ? "https://" : "http://") + address);
        final HttpURLConnection connection = (HttpURLConnection)url.openConnection();
        try {
            connection.setRequestMethod("GET");
            if (userName != null) {
                final String credentials = userName + ":" + (password != null ? password : "");
                connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(UTF8)));
            }
            final int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new HttpStatusException(status, "HTTP " + status + " " + connection.getResponseMessage() + " for " + url);
            }
            final InputStream in = connection.getInputStream();
            try {
                final ByteArrayOutputStream out = new ByteArrayOutputStream();
                final byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
