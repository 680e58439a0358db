/*
 * Splits location strings into scheme, host and path, computes relative references between two
 * locations and resolves such references again. parse keeps a string with no scheme, or with an
 * unusable path, as a plain path. A plain path counts as local when it looks like a file path.
 * relativize returns null for local locations, and resolve walks ./ and ../ segments against the
 * start's string form.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.Nullable;

public class ResourceLocation {
    /**
     * Null for plain paths; parse sets either all three parts or only path.
     */
    private final String scheme;
    private final String host;
    private final String path;

    public static ResourceLocation parse(String s) {
        String scheme = extractScheme(s);
        String host = extractHost(s);
        String path = extractPath(s);
        return scheme != null && path != null ? new ResourceLocation(scheme, host, path) : new ResourceLocation((String)null, (String)null, s);
    }

    @Nullable
    public static String relativize(ResourceLocation root, ResourceLocation location) {
        // Only locations with equal scheme and host qualify, and even then neither may be local.
        if (ObjectUtils.areEqual(root.scheme, location.scheme) && ObjectUtils.areEqual(root.host, location.host)) {
            if (root.isLocal() || location.isLocal()) {
                return null;
            }
        }
        else {
            return null;
        }

        String rootPath = root.path;
        String filePath = location.path;
        if (rootPath != null && FilePath.isValid(rootPath) && filePath != null && FilePath.isValid(filePath)) {
            FilePath rootLocation = FilePath.of(rootPath);
            FilePath fileLocation = FilePath.of(filePath);
            FilePath common = FilePathUtil.getCommonAncestor(rootLocation, fileLocation);
            StringBuilder builder = new StringBuilder();
            FilePath dir = rootLocation;

            // Adds one "../" per level from the root up to the common ancestor. Root /a/b/c and
            // file /a/d give "../../", and a root that is the file's ancestor gives "./".
            while(!dir.equals(common)) {
                builder.append("../");
                dir = dir.getParent();
            }

            if (builder.length() == 0) {
                builder.append("./");
            }

            FilePath relative = Assertions.assertNotNull(fileLocation.relativeTo(dir));
            // The first character of the relative path is dropped before it is appended.
            builder.append(relative.getPath().substring(1));
            return builder.toString();
        }
        else {
            return null;
        }
    }

    public static ResourceLocation fromFile(File file) {
        // Always a plain path, holding the file's absolute path and no scheme.
        return new ResourceLocation((String)null, (String)null, file.getAbsolutePath());
    }

    @Nullable
    public static ResourceLocation resolve(ResourceLocation start, String reference) {
        if (start == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        else if (reference == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        else {
            String path = start.toString();
            // A trailing slash makes every segment, the last one included, end in '/', so "../lib"
            // becomes "../lib/".
            if (!reference.endsWith("/")) {
                reference = reference + "/";
            }

            // A reference not starting with ./ or ../ is treated as absolute and parsed on its
            // own.
            if (!reference.startsWith("./") && !reference.startsWith("../")) {
                return parse(reference);
            }
            else {
                boolean isLocal = start.isLocal();
                if (isLocal) {
                    // Local paths are processed with '/' and converted back to the platform
                    // separator at the end.
                    path = path.replace(File.separatorChar, '/');
                }

                while(reference.length() > 0) {
                    if (reference.startsWith("./")) {
                        reference = reference.substring(2);
                    }
                    else if (reference.startsWith("../")) {
                        int index = path.endsWith("/") ? path.lastIndexOf(47, path.length() - 2) : path.lastIndexOf(47);
                        // With no slash left, the reference climbs above the start.
                        if (index < 0) {
                            return null;
                        }

                        // A slash right before the found one means a "//", as after a scheme, so
                        // climbing further would cut into the host.
                        if (index > 0 && path.charAt(index - 1) == '/') {
                            return null;
                        }

                        reference = reference.substring(3);
                        path = path.substring(0, index + 1);
                    }
                    else {
                        // The trailing slash added above guarantees a separator, so every pass
                        // removes one segment and the loop ends.
                        int indexOfSeparator = reference.indexOf("/");
                        if (indexOfSeparator >= 0) {
                            path = path + (!path.endsWith("/") ? "/" : "");
                            path = path + reference.substring(0, indexOfSeparator + 1);
                            reference = reference.substring(indexOfSeparator + 1);
                        }
                    }
                }

                // Drops the trailing slash unless it is the only slash, so "/" stays whole.
                if (path.endsWith("/") && path.lastIndexOf(47, path.length() - 2) >= 0) {
                    path = path.substring(0, path.length() - 1);
                }

                if (isLocal) {
                    path = path.replace('/', File.separatorChar);
                }

                return parse(path);
            }
        }
    }

    private ResourceLocation(String scheme, String host, String path) {
        this.scheme = scheme;
        this.host = host;
        this.path = path;
    }

    @Override
    public String toString() {
        return this.scheme == null ? this.path : this.scheme + "://" + (this.host != null ? this.host : "") + this.path;
    }

    public boolean isLocal() {
        // Any scheme makes a location non-local.
        if (this.scheme != null) {
            return false;
        }
        else {
            if (!Platform.isWindows()) {
                // Outside Windows, a plain path is local unless it contains ":/".
                return this.path.indexOf(":/") == -1;
            }

            String path = this.path.replace('\\', '/');
            // On Windows, only drive paths are local: a letter and a colon, optionally followed by
            // a slash once backslashes are converted. So "C:" and "C:\\x" are local, while "C:x"
            // and "\\\\server\\x" are not.
            return path.length() >= 2 && Character.isLetter(path.charAt(0)) && path.charAt(1) == ':' && (path.length() < 3 || path.charAt(2) == '/');
        }
    }

    public String getScheme() {
        return this.scheme;
    }

    @Nullable
    public String getHost() {
        return this.host;
    }

    public String getPath() {
        return this.path;
    }

    /**
     * The last segment of the path, e.g. "lib" for "svn://host/repo/lib/".
     */
    public String getName() {
        String trimmed = this.path.endsWith("/") ? this.path.substring(0, this.path.length() - 1) : this.path;
        // A path without '/' is returned whole, because lastIndexOf gives -1 and the substring
        // starts at 0.
        return trimmed.substring(trimmed.lastIndexOf('/') + 1);
    }

    public String toEncodedString(boolean crLinkCompatible) {
        // Spaces become %20 only when asked and only for locations with a scheme; no other
        // character is encoded.
        return crLinkCompatible && this.scheme != null ? this.toString().replace(" ", "%20") : this.toString();
    }

    public String asString() {
        return this.toString();
    }

    @Nullable
    private static String extractScheme(String s) {
        int indexOf = s.indexOf("://");
        if (indexOf < 0) {
            return null;
        }
        else {
            return s.substring(0, indexOf);
        }
    }

    @Nullable
    private static String extractHost(String s) {
        int indexOf = s.indexOf("://");
        if (indexOf < 0) {
            return null;
        }
        else {
            String hostAndPath = s.substring(indexOf + "://".length());
            int slashIndex = hostAndPath.indexOf("/");
            if (slashIndex == -1) {
                // With no slash after the scheme separator, the rest of the string is all host.
                slashIndex = hostAndPath.length();
            }

            String host = hostAndPath.substring(0, slashIndex);
            return host.length() > 0 ? host : null;
        }
    }

    @Nullable
    private static String extractPath(String s) {
        int indexOf = s.indexOf("://");
        if (indexOf < 0) {
            return null;
        }
        else {
            String hostAndPath = s.substring(indexOf + "://".length());
            if (hostAndPath.isEmpty()) {
                return null;
            }
            else {
                int slashIndex = hostAndPath.indexOf("/");
                if (slashIndex == -1) {
                    // A host with no path maps to "/".
                    return "/";
                }
                else {
                    String path = hostAndPath.substring(slashIndex);
                    // A path that FilePath rejects makes parse fall back to a plain path.
                    return FilePath.isValid(path) ? path : null;
                }
            }
        }
    }
}
