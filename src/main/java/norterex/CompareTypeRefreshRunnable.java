/*
 * Puts a call of the target's refresh with one fixed CompareType into a Runnable, so that code
 * taking a Runnable can run it later.
 */
package norterex;

class CompareTypeRefreshRunnable implements Runnable {

   final CompareType item;
   final Refresher target;


   CompareTypeRefreshRunnable(Refresher target, CompareType item) {
      this.target = target;
      this.item = item;
   }

   public void run() {
      this.target.refresh(this.item);
   }
}
