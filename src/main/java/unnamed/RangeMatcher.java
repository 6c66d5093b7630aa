package unnamed;

public final class RangeMatcher implements Matcher2 {
   public final int target;
   public int matchStart = -1;
   public int matchEnd = -1;

   public RangeMatcher(int target) {
      this.target = target;
   }

   @Override
   public final boolean matches(CharSequence sequence, int start, int end, MatcherContext ctx) {
      if (start <= this.target && this.target < end) {
         this.matchStart = start;
         this.matchEnd = end;
         return false;
      } else {
         return end <= this.target;
      }
   }

   @Override
   public final Object getSelf() {
      return this;
   }
}
