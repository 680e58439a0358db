package norterex;

/**
 * The commit graph model kept for one repository.
 */
final class CommitGraphModel implements GraphModel {
}
