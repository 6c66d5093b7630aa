/*
 * Finds the span that covers one character offset. When target lies in the half-open range from
 * start to end, matches stores both bounds and returns false. Otherwise it returns true only while
 * the span still ends at or before target.
 */
package unnamed;

import androidx.emoji2.text.TypefaceEmojiRasterizer;

public final class RangeMatcher {
   public final int target;
   /**
    * Both bounds stay -1 until a covering span is seen, and a later covering span overwrites them.
    */
   public int matchStart = -1;
   public int matchEnd = -1;

   public RangeMatcher(int target) {
      this.target = target;
   }

   public final boolean matches(CharSequence sequence, int start, int end, TypefaceEmojiRasterizer ctx) {
      if (start <= this.target && this.target < end) {
         this.matchStart = start;
         this.matchEnd = end;
         return false;
      } else {
         return end <= this.target;
      }
   }

   public final Object getSelf() {
      return this;
   }
}
