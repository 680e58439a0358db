/*
 * Pairs one repository's model with its graph model; both are set once by the constructor and only
 * read afterwards.
 */
package norterex;

/**
 * The models kept for one repository.
 */
final class RepositoryModels implements RepoModels {

  private final RepositoryModel model;
  private final GraphModel graphModel;

  RepositoryModels(RepositoryModel model, GraphModel graphModel) {
    this.model = model;
    this.graphModel = graphModel;
  }

  public RepositoryModel getModel() {
    return model;
  }

  public GraphModel getGraphModel() {
    return graphModel;
  }
}
