package norterex;

/**
 * The models a presenter keeps for one repository.
 */
public interface RepoModels {

  RepositoryModel getModel();

  GraphModel getGraphModel();
}
