/*
 * Packs several one-argument callbacks into one class. The kind, fixed at construction, picks the
 * behaviour, and the target supplies its data, so each kind must be paired with a target of the
 * type its case casts to. The cases cover printing collection elements, formatting map entries,
 * calling a thunk, looking up a list element, prefixing a string, taking a substring by range and
 * signalling completion.
 */
package unnamed;

import java.util.List;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import androidx.collection.ScatterSet;
import kotlin.collections.AbstractCollection;
import kotlin.collections.AbstractMap;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

public final class DispatchFunction extends Lambda implements Function1 {
    public final int kind;
    public final Object target;

    public DispatchFunction(Object target, int kind) {
        super(1);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object o) {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                // an element that is the collection itself is printed as a placeholder
                return o != (ScatterSet) target ? String.valueOf(o) : "(this)";
            case 1:
                // The same self-reference guard applies to a collection, so a collection that
                // contains itself prints a placeholder instead of recursing.
                return o != (AbstractCollection) target ? String.valueOf(o) : "(this Collection)";
            case 2: {
                Map.Entry entry = (Map.Entry) o;
                // Formatting of a map entry is handed to LibraryAccess.call, together with the
                // target map and the entry.
                return LibraryAccess.call(AbstractMap.class, "toString$lambda$2", null, target, entry);
            }
            case 3:
                return ((Function0) target).invoke();
            case 4: {
                int index = ((Number) o).intValue();
                return ((List) target).get(index);
            }
            case 5: {
                String value = (String) o;
                // Prepends the target; for example, target "id=" and value "7" give "id=7".
                return new StringBuilder().append((String) target).append(value).toString();
            }
            case 6: {
                IntRange range = (IntRange) o;
                // Returns the chars covered by the inclusive range; for example, range 1..3 of
                // "abcde" gives "bcd".
                return StringsKt.substring((CharSequence) target, range);
            }
            case 7:
                ((CompletionListener) target).onComplete();
                return Unit.INSTANCE;
            default: {
                // Only the list lookup is performed; the element is discarded and null is
                // returned.
                int index = ((Number) o).intValue();
                ((List) target).get(index);
                return null;
            }
        }
    }
}
