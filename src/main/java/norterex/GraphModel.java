package norterex;

/**
 * The commit graph model a presenter keeps for one repository.
 */
public interface GraphModel {
}
