package norterex;

// Commit details and rename info kept for a commit until its lanes are resolved
class PathHistory {
    public CommitInfo2 commit;
    public RenameInfo renameInfo;
}
