package norterex;

final class StashRef implements BranchInfo {
    private final Label2 stashRef;
    private final String description;
    private final String shortDescription;

    public StashRef(Label2 stashRef, String description) {
        if (stashRef == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (description == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            this.stashRef = stashRef;
            this.description = description;
            // The short form is computed once here, because both fields are final.
            this.shortDescription = this.shorten(description);
        }
    }

    public String getSortName() {
        return this.description;
    }

    public String getShortName() {
        return this.shortDescription;
    }

    public String getFullName() {
        return this.description;
    }

    public String getUrl() {
        return this.getShortName();
    }

    public String getRootName() {
        return "stash://" + this.stashRef.getText() + ":" + this.description;
    }

    public String toString() {
        return this.getRootName();
    }

    public int hashCode() {
        return this.stashRef.hashCode();
    }

    public boolean equals(Object object) {
        if (object != null && object.getClass() == this.getClass()) {
            StashRef other = (StashRef)object;
            return ObjectUtils.equal(this.stashRef, other.stashRef) && ObjectUtils.equal((Object)this.description, (Object)other.description);
        } else {
            return false;
        }
    }

    /**
     * Drops everything up to and including the first ": " and shortens the rest to 20 with
     * CommitMessages.shorten, wrapped in double quotes. Without a separator the whole message is
     * shortened. Example: On main: tidy up becomes "tidy up" in quotes.
     */
    private String shorten(String description) {
        if (description == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            char DELIMITER = ':';
            int delim = description.indexOf(DELIMITER + " ");
            return delim < 0 ? '"' + CommitMessages.shorten(description, 20) + '"' : '"' + CommitMessages.shorten(description.substring(delim + 2), 20) + '"';
        }
    }
}
