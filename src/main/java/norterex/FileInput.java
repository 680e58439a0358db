package norterex;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.log4j.PropertyConfigurator;
import org.jetbrains.annotations.NotNull;

/**
 * A log4j configuration (properties format) read from a file or a URL. As a LogFactory, it
 * configures log4j with it before the first log is created.
 */
public final class FileInput extends LogFactory {

    private final URL url;
    private boolean applied;

    @NotNull
    public static FileInput read(@NotNull File file) {
        try {
            return new FileInput(file.toURI().toURL());
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(file.getPath(), e);
        }
    }

    @NotNull
    public static FileInput fromUrl(@NotNull URL url) {
        return new FileInput(url);
    }

    private FileInput(URL url) {
        this.url = url;
    }

    synchronized void apply() {
        PropertyConfigurator.configure(url);
        applied = true;
    }

    @NotNull
    protected Log createLog(@NotNull String name) {
        synchronized (this) {
            if (!applied) {
                apply();
            }
        }
        return LoggerFactory.getLogger(name);
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
