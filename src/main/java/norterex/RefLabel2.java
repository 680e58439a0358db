/*
 * Immutable pair of a ref name and a RefType; the constructor rejects null for either.
 */
package norterex;

final class RefLabel2 implements RefItem {

   private final String name;

   private final RefType type;

   public RefLabel2(final String name, final RefType type) {
      if (name == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }
      if (type == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      }

      this.name = name;
      this.type = type;
   }

   /**
    * Only HEAD counts as local here; both tag types count as remote, and branches are neither.
    */
   public boolean isLocal() {
      return type == RefType.HEAD;
   }

   public boolean isRemote() {
      return type == RefType.LOCAL_TAG || type == RefType.GLOBAL_TAG;
   }

   public String getFullName() {
      final String name = this.name;
      if (name == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      }
      return name;
   }

   /**
    * Full and display names are the same string.
    */
   public String getDisplayName() {
      final String name = this.name;
      if (name == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      }
      return name;
   }

   @Override
   public boolean equals(final Object other) {
      if (other == null || other.getClass() != getClass()) {
         return false;
      }
      final RefLabel2 ref = (RefLabel2) other;
      // Equal only for the same class, name and type, so a branch and a tag with the same name
      // differ. hashCode uses the name alone, which still agrees with equals.
      return ObjectUtils.equal(name, ref.name) && type == ref.type;
   }

   @Override
   public int hashCode() {
      return name.hashCode();
   }

   @Override
   public String toString() {
      return name;
   }

   public RefType getType() {
      return type;
   }
}
