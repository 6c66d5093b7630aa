/*
 * Defines the talkgroup priority levels, each paired with a short display marker. The next method
 * steps through the levels in a fixed cycle. fromOrdinal turns a stored ordinal back into a level
 * and falls back to NORMAL when the ordinal is out of range, so stored values can round-trip
 * without throwing.
 */
package mimedex.tetralink.data.model;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.NoWhenBranchMatchedException;

public enum TgPriority {
    NORMAL(""),
    MEDIUM("+"),
    HIGH("++"),
    IGNORE("X");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion(null);
    private final String marker;

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    TgPriority(String marker) {
        this.marker = marker;
    }

    public static TgPriority fromOrdinal(int ordinal) {
        return Companion.fromOrdinal(ordinal);
    }

    public final String getMarker() {
        return marker;
    }

    // Cycles through the priorities, wrapping back to NORMAL
    public final TgPriority next() {
        // The cycle is NORMAL, MEDIUM, HIGH, IGNORE and then back to NORMAL. Calling next four
        // times from any level returns that same level.
        return switch (this) {
            case NORMAL -> MEDIUM;
            case MEDIUM -> HIGH;
            case HIGH -> IGNORE;
            case IGNORE -> NORMAL;
            default -> throw new NoWhenBranchMatchedException();
        };
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}

        public final TgPriority fromOrdinal(int ordinal) {
            List entries = TgPriority.getEntries();
            // The bounds check keeps out-of-range input from throwing. With four entries the last
            // index is 3: fromOrdinal(3) gives IGNORE, while -1 or 4 gives NORMAL.
            return (TgPriority) ((ordinal >= 0 && ordinal <= CollectionsKt.getLastIndex(entries)) ? entries.get(ordinal) : NORMAL);
        }
    }
}
