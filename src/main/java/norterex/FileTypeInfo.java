package norterex;

/**
 * The target a merged or edited file content is written to, with the line separators it uses.
 */
public interface FileTypeInfo {
    LineSeparatorProvider getSink();
}
