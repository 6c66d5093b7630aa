/*
 * Maps call-state codes to named states, with each constant carrying a fixed integer code.
 * Decoding goes through the Companion's fromValue, which turns a raw code back into a constant and
 * never returns null.
 */
package mimedex.tetralink.data.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CallState {
    IDLE(0x00),
    GROUP_TX(0x02),
    GROUP_IDLE(0x03),
    SETUP_REQUEST(0x04),
    SETUP_ACCEPT(0x05),
    SETUP_REJECT(0x06),
    CALL_ALERT(0x07),
    CONNECT_REQUEST(0x08),
    CONNECT_CONFIRM(0x09),
    CALL_RELEASE(0x0A),
    SHORT_TRANSFER(0x0B),
    SIMPLEX_GRANTED(0x0C),
    SIMPLEX_IDLE(0x0D);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion(null);
    private final int value;

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    CallState(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}

        // Unknown values fall back to IDLE
        public final CallState fromValue(int value) {
            // The loop scans every constant in declaration order and returns the first whose code
            // matches. The codes are unique, so at most one can match. For example, 0x0A gives
            // CALL_RELEASE, while 0x01 matches nothing and ends at the fallback below.
            for (CallState state : values()) {
                if (state.value == value) {
                    return state;
                }
            }
            return IDLE;
        }
    }
}
