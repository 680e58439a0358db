/*
 * A LogView listener tied to a ChangesPanel; its accept does nothing.
 */
package norterex;

class ChangeListener4 implements ObjectListener<LogView> {

  final ChangesPanel owner;

  ChangeListener4(final ChangesPanel owner) {

    this.owner = owner;
  }

  public void accept(final LogView source) {}
}
