package norterex;

class WorkingDirectoryRevision implements BranchInfo {
    public static final WorkingDirectoryRevision WORKING_DIRECTORY = new WorkingDirectoryRevision("working-directory", "<working-directory>");

    private final String name;
    private final String label;
    private WorkingDirectoryRevision(String name, String label) {
        this.name = name;
        this.label = label;
    }

    public String getSortName() {
        return this.getShortName();
    }

    public String getShortName() {
        return this.label;
    }

    public String getFullName() {
        return this.getSortName();
    }

    public String getUrl() {
        return this.getShortName();
    }

    public String getRootName() {
        return "head://" + this.name;
    }

    public String toString() {
        return this.getRootName();
    }

    public boolean equals(Object obj) {
        // Identity equality. A separately constructed instance would never equal the shared one,
        // even with the same name and label.
        return obj == this;
    }
}
