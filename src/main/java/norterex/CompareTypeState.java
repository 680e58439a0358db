/*
 * Holds a view's chosen CompareType, which may be null, and saves and restores it under the key
 * compareType. The value stays null until it is set or read back.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CompareTypeState implements Persistable {

   private CompareType compareType;


   @Nullable
   public CompareType getCompareType() {
      return this.compareType;
   }

   public void setCompareType(@Nullable CompareType compareType) {
      this.compareType = compareType;
   }

   public void writeTo(@NotNull StateWriter writer) {
      StateHelper.write(writer, "compareType", this.compareType);
   }

   public void readFrom(@NotNull StateReader reader) throws StateException {
      // Besides the key, StateHelper.read receives the current value and CompareType.DEFAULT.
      this.compareType = (CompareType)StateHelper.read(reader, "compareType", this.compareType, CompareType.DEFAULT);
   }
}
