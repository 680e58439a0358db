/*
 * Gives a file entry's name for display, throwing when the name is null.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class NameFormatter implements ItemNameExtractor<FileEntry> {

    @NotNull
    public String extractName(FileEntry commit) {
        String name = commit.getFile().getName();
        if ( name == null )
            throw new IllegalStateException( "@NotNull method must not return null" );

        return name;
    }
}
