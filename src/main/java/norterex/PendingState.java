package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Edits of a stored settings object that are not applied yet. getValue gives a copy of the object
 * to change; commit copies its state back into the object, which keeps its identity. Until then
 * the object itself stays untouched.
 */
final class PendingState {
  @NotNull
  private final ProjectContainer original;
  @NotNull
  private final StateDescriptor descriptor;
  @NotNull
  private final ProjectContainer value;

  /**
   * The type of original and of every object it holds must be known to the descriptor.
   */
  public PendingState(@NotNull ProjectContainer original, @NotNull StateDescriptor descriptor) {
    if (original == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (descriptor == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    this.original = original;
    this.descriptor = descriptor;
    this.value = createCopy();
  }

  @NotNull
  public ProjectContainer getValue() {
    return value;
  }

  public void commit() {
    copy(value, original);
  }

  @NotNull
  private ProjectContainer createCopy() {
    final String typeName = descriptor.getTypeName(original.getClass());
    final StateFactory factory = typeName != null ? descriptor.getFactory(typeName) : null;
    if (factory == null) {
      throw new IllegalStateException("Type " + original.getClass().getName() + " is not registered.");
    }
    final ProjectContainer copy = factory.create();
    copy(original, copy);
    return copy;
  }

  private void copy(@NotNull ProjectContainer source, @NotNull ProjectContainer target) {
    if (!(target instanceof Persistable)) {
      throw new IllegalStateException("Objects of type " + target.getClass().getName() + " cannot be copied.");
    }
    try {
      XmlState.copy(source, (Persistable) target, descriptor);
    } catch (StateException e) {
      throw new IllegalStateException(e.getMessage(), e);
    }
  }
}
