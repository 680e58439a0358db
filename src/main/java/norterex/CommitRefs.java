/*
 * Holds one file's entry in a commit: its current and old path, the head label, the parent refs
 * with the base label chosen among them, a commits path and the entry kind. The constructor checks
 * that base and parents agree, and the getters only read the fields.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class CommitRefs {

    private final FilePath name;
    private final FilePath oldName;
    private final Label2 head;
    private final List<ParentRef> parentRefs;
    private final Label2 base;
    private final EntryKind2 type;
    private final FilePath commits;

    public CommitRefs(@NotNull final FilePath name, @NotNull final FilePath oldName, @NotNull final Label2 head, @NotNull final List<ParentRef> parentRefs, final Label2 base, @NotNull final FilePath commits, @NotNull final EntryKind2 type) {
        this.commits = commits;
        this.name = name;
        this.oldName = oldName;
        this.head = head;
        this.parentRefs = parentRefs;
        this.base = base;
        this.type = type;
        // When there are parents, base must be one of their commit ids; with no parents base is
        // not checked, and it is the only parameter without @NotNull.
        Assertions.assertTrue(parentRefs.isEmpty() || this.getParentIds().contains(base));
    }

    @Override
    public String toString() {
        return this.name.getDisplayName();
    }

    @NotNull
    public FilePath getName() {
        return this.name;
    }

    /**
     * The file's path in the base: the name, unless the file was renamed or copied.
     */
    @NotNull
    public FilePath getOldName() {
        return this.oldName;
    }

    @NotNull
    public Label2 getHead() {
        return this.head;
    }

    @NotNull
    public List<ParentRef> getParentRefs() {
        // A read-only view over the list passed to the constructor, so changes made through that
        // list by its owner still show here.
        return Collections.unmodifiableList(this.parentRefs);
    }

    public Label2 getBase() {
        return this.base;
    }

    @NotNull
    public EntryKind2 getType() {
        return this.type;
    }

    /**
     * Builds a new raw list on each call, holding one commit id per parent ref in list order; it
     * is empty when there are no parents.
     */
    public List getParentIds() {
        final List result = new ArrayList();

        for (final ParentRef aRef : this.parentRefs) {
            result.add(aRef.getCommitId());
        }
        return result;
    }
}
