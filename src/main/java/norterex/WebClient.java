package norterex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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
        return send("GET", address, userName, password, null);
    }

    /**
     * Sends the JSON content with POST and returns the body of the answer, like get.
     */
    @NotNull
    public byte[] post(@NotNull String address, @Nullable String userName, @Nullable String password, @NotNull byte[] content) throws IOException {
        return send("POST", address, userName, password, content);
    }

    @NotNull
    private byte[] send(@NotNull String method, @NotNull String address, @Nullable String userName, @Nullable String password, @Nullable byte[] content) throws IOException {
        final URL url = new URL((usingHttps ? "https://" : "http://") + address);
        final HttpURLConnection connection = (HttpURLConnection)url.openConnection();
        try {
            connection.setRequestMethod(method);
            if (userName != null) {
                final String credentials = userName + ":" + (password != null ? password : "");
                connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(UTF8)));
            }
            if (content != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                final OutputStream requestBody = connection.getOutputStream();
                try {
                    requestBody.write(content);
                } finally {
                    requestBody.close();
                }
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
