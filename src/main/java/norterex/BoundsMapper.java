package norterex;

final class BoundsMapper implements StateFactory {

  /**
   * Returns new, empty bounds on every call.
   */
  public ProjectContainer create() {
    return new Bounds();
  }
}
