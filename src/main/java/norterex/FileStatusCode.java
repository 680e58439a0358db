/*
 * Fixed set of file status constants, each printed as its one-letter code; the private constructor
 * means no other instances exist, so values can be compared with ==. MISSING's "m" differs from
 * MODIFIED's "M" only by case.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class FileStatusCode {
    public static final FileStatusCode ADDED = new FileStatusCode("A");
    public static final FileStatusCode COPIED = new FileStatusCode("C");
    public static final FileStatusCode DELETED = new FileStatusCode("D");
    public static final FileStatusCode MODIFIED = new FileStatusCode("M");
    public static final FileStatusCode MISSING = new FileStatusCode("m");
    public static final FileStatusCode RENAMED = new FileStatusCode("R");
    public static final FileStatusCode NONE = new FileStatusCode("N");

    @NotNull private final String code;

    private FileStatusCode(String code) {
        super();
        this.code = code;
    }

    @Override
    public String toString() {
        return code;
    }
}
