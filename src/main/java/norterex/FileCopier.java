package norterex;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * File system helpers: copying, writing, listing and deleting files.
 */
public final class FileCopier {

    private FileCopier() {
    }

    /**
     * Copies the file, replacing an existing target.
     */
    public static void copy(@NotNull File source, @NotNull File target) throws IOException {
        Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Copies the content the URL points to into the file, replacing an existing target.
     */
    public static void copy(@NotNull URL source, @NotNull File target) throws IOException {
        final InputStream in = source.openStream();
        try {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } finally {
            in.close();
        }
    }

    /**
     * Copies a text resource line by line, converting the encoding and writing every line end as
     * the given separator. A failure is unexpected for a bundled resource and throws
     * CgRuntimeException.
     */
    public static void copyResource(@NotNull URL source, @NotNull File target, @NotNull String sourceEncoding, @NotNull String targetEncoding, @NotNull LineSeparator separator) {
        try {
            final BufferedReader reader = new BufferedReader(new InputStreamReader(source.openStream(), sourceEncoding));
            try {
                final Writer writer = new OutputStreamWriter(Files.newOutputStream(target.toPath()), targetEncoding);
                try {
                    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                        writer.write(line);
                        separator.writeTo(writer);
                    }
                } finally {
                    writer.close();
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new CgRuntimeException(e);
        }
    }

    /**
     * Writes the text in UTF-8, replacing the file's content.
     */
    public static void write(@NotNull File file, @NotNull String text) throws IOException {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Writes the remaining bytes of the data to the stream, passing them through the buffer, and
     * returns their count. A write error throws CgRuntimeException.
     */
    public static int write(@NotNull ByteBuffer data, @NotNull OutputStream output, @NotNull byte[] buffer) {
        int count = 0;
        try {
            while (data.hasRemaining()) {
                final int length = Math.min(buffer.length, data.remaining());
                data.get(buffer, 0, length);
                output.write(buffer, 0, length);
                count += length;
            }
        } catch (IOException e) {
            throw new CgRuntimeException(e);
        }
        return count;
    }

    /**
     * The entries of the directory, sorted by name; empty if it is not a readable directory.
     */
    @NotNull
    public static List<File> listFiles(@NotNull File directory) {
        final File[] files = directory.listFiles();
        if (files == null) {
            return new ArrayList<File>();
        }
        Arrays.sort(files);
        return new ArrayList<File>(Arrays.asList(files));
    }

    /**
     * Like listFiles(File); recursive also lists the content of every subdirectory, right after
     * the subdirectory itself.
     */
    @NotNull
    public static List<File> listFiles(@NotNull File directory, boolean recursive) {
        final List<File> result = new ArrayList<File>();
        for (File file : listFiles(directory)) {
            result.add(file);
            if (recursive && file.isDirectory()) {
                result.addAll(listFiles(file, true));
            }
        }
        return result;
    }

    public static boolean contentEquals(@NotNull InputStream first, @NotNull InputStream second) throws IOException {
        final byte[] firstBuffer = new byte[8192];
        final byte[] secondBuffer = new byte[8192];
        while (true) {
            final int firstCount = readFully(first, firstBuffer);
            final int secondCount = readFully(second, secondBuffer);
            if (firstCount != secondCount) {
                return false;
            }
            for (int i = 0; i < firstCount; i++) {
                if (firstBuffer[i] != secondBuffer[i]) {
                    return false;
                }
            }
            if (firstCount < firstBuffer.length) {
                return true;
            }
        }
    }

    private static int readFully(InputStream in, byte[] buffer) throws IOException {
        int count = 0;
        while (count < buffer.length) {
            final int read = in.read(buffer, count, buffer.length - count);
            if (read < 0) {
                break;
            }
            count += read;
        }
        return count;
    }

    /**
     * Deletes the file; a file that does not exist is no error.
     */
    public static void delete(@NotNull File file) throws IOException {
        if (!file.delete() && file.exists()) {
            throw new IOException("Could not delete '" + file.getAbsolutePath() + "'.");
        }
    }

    public static void createDirectories(@NotNull File directory) throws IOException {
        Files.createDirectories(directory.toPath());
    }

    /**
     * The directory itself or its nearest ancestor that exists as a directory; null if there is
     * none.
     */
    @Nullable
    public static File findExistingDirectory(@Nullable File directory) {
        File current = directory;
        while (current != null && !current.isDirectory()) {
            current = current.getParentFile();
        }
        return current;
    }

    /**
     * Decides from two spellings of one path that differ only in case: the file system ignores
     * case when both exist and denote the same file.
     */
    public static boolean isCaseInsensitive(@NotNull File lowerCase, @NotNull File upperCase, @NotNull Log log) {
        boolean result;
        try {
            result = lowerCase.exists() && upperCase.exists() && Files.isSameFile(lowerCase.toPath(), upperCase.toPath());
        } catch (IOException e) {
            result = false;
        }
        log.debug("case-insensitive file system for '" + lowerCase + "': " + result);
        return result;
    }
}
