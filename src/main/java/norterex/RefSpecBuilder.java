package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Builds the refspec that pushes a ref to the ref of the same name on the remote.
 */
public final class RefSpecBuilder {

   private GitRef ref;

   /**
    * A builder takes one ref.
    */
   public void add(@NotNull GitRef ref) {
      if (this.ref != null) {
         throw new IllegalStateException("A ref was already added.");
      }
      this.ref = ref;
   }

   /**
    * "[+]&lt;ref&gt;:&lt;ref&gt;"; with force the remote ref is updated even when that is not a
    * fast-forward.
    */
   @NotNull
   public RefSpecWrapper build(boolean force) throws BaseAppException {
      if (ref == null) {
         throw new IllegalStateException("No ref added.");
      }
      return RefSpecWrapper.create(ref.getFullName(), ref.getFullName(), force);
   }
}
