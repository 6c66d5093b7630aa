/*
 * Renders one row of a lazy list for one of two screens, chosen by variant: 0 draws a call history
 * entry with its display name looked up in a map keyed by source ISSI, and 1 draws an SDS message
 * with an optional click action. The constructor used fixes variant and what extra holds, the name
 * map or the click callback. Every index the list passes must be valid for items. Both paths
 * compute dirty flags, skip when nothing changed and wrap the call in tracing events.
 */
package unnamed;

import kotlin.jvm.functions.Function4;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import java.util.List;
import java.util.Map;

import mimedex.tetralink.data.model.CallHistoryEntry;
import mimedex.tetralink.data.model.SdsMessage;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ListItemContent extends Lambda implements Function4 {
   public final int variant;
   public final Object extra;
   public final List items;
   public final boolean selected;

   public ListItemContent(List items, Map names, boolean selected) {
      super(4);
      this.variant = 0;
      this.items = items;
      this.extra = names;
      this.selected = selected;
   }

   public ListItemContent(List items, boolean selected, Function1 onClick) {
      super(4);
      this.variant = 1;
      this.items = items;
      this.selected = selected;
      this.extra = onClick;
   }

   @Override
   public final Object invoke(Object scope, Object index, Object composer, Object changed) {
      switch (this.variant) {
         case 0:
            this.invoke((LazyItemScope)scope, ((Number)index).intValue(), (Composer)composer, ((Number)changed).intValue());
            return Unit.INSTANCE;
         default:
            this.invoke((LazyItemScope)scope, ((Number)index).intValue(), (Composer)composer, ((Number)changed).intValue());
            return Unit.INSTANCE;
      }
   }

   public final void invoke(LazyItemScope scope, int index, Composer composer, int changed) {
      int dirty = changed;
      switch (this.variant) {
         case 0:
            // Bits 1 to 3 of changed describe scope; when all are clear the composer is asked,
            // giving 4 for changed or 2 for unchanged, and bits 4 to 6 do the same for index with
            // 32 or 16.
            if ((changed & 14) == 0) {
               byte scopeBit;
               if (composer.changed(scope)) {
                  scopeBit = 4;
               } else {
                  scopeBit = 2;
               }

               dirty = changed | scopeBit;
            }

            if ((changed & 112) == 0) {
               byte indexBit;
               if (composer.changed(index)) {
                  indexBit = 32;
               } else {
                  indexBit = 16;
               }

               dirty |= indexBit;
            }

            // 731 keeps bits 0, 1, 3, 4, 6, 7 and 9, and 146 needs bits 1, 4 and 7 set with the
            // rest clear. For example, changed 128 with scope and index unchanged gives dirty
            // 128|2|16 = 146, so the row is skipped if the composer is skipping, while changed 0
            // gives 18 and always redraws.
            if ((dirty & 731) == 146 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:148)");
               }

               // The map lookup yields null when no name is stored for the entry's source ISSI.
               CallHistoryEntry entry = (CallHistoryEntry)this.items.get(index);
               MainScreenKt.CallHistoryItem(entry, (String)((Map)this.extra).get(entry.getSourceIssi()), this.selected, null, null, composer, (dirty & 14) >> 3 & 14, 24);
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventEnd();
               }
            }
            break;
         default:
            if ((changed & 14) == 0) {
               byte scopeBit;
               if (composer.changed(scope)) {
                  scopeBit = 4;
               } else {
                  scopeBit = 2;
               }

               dirty = changed | scopeBit;
            }

            if ((changed & 112) == 0) {
               byte indexBit;
               if (composer.changed(index)) {
                  indexBit = 32;
               } else {
                  indexBit = 16;
               }

               dirty |= indexBit;
            }

            // Same skip test as variant 0, but this branch returns at once.
            if ((dirty & 731) == 146 && composer.getSkipping()) {
               composer.skipToGroupEnd();
               return;
            }

            if (ComposerKt.isTraceInProgress()) {
               ComposerKt.traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:148)");
            }

            SdsMessage message = (SdsMessage)this.items.get(index);
            boolean selected = this.selected;
            Function1 onClick = (Function1)this.extra;
            UiAction action;
            // Without a callback the message item gets a null action instead of a UiAction that
            // wraps the callback and the message.
            if (onClick != null) {
               action = new UiAction(3, onClick, message);
            } else {
               action = null;
            }

            SdsScreenKt.SdsMessageItem(message, selected, action, composer, 8, 0);
            if (ComposerKt.isTraceInProgress()) {
               ComposerKt.traceEventEnd();
            }
      }

   }
}
