package norterex;

/**
 * Makes an Identifiable from a FileSource and a boolean option.
 */
public interface DescriptorFactory {
    Identifiable create(FileSource source, boolean flag);
}
