/*
 * An immutable width and height pair that compares by value, so equal sizes are interchangeable in
 * sets and maps.
 */
package norterex;

/**
 * A remembered dialog size in pixels.
 */
public final class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Size)) {
            return false;
        }
        Size size = (Size) o;
        return width == size.width && height == size.height;
    }

    @Override
    public int hashCode() {
        // For example 800x600 hashes to 31 * 800 + 600 = 25400; equal sizes always get equal
        // hashes.
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
