/*
 * Lists the connection lifecycle as plain constants that carry no code, from DISCONNECTED through
 * REGISTERED, plus an ERROR state.
 */
package mimedex.tetralink.data.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ConnectionState {
    DISCONNECTED,
    CONNECTING,
    AUTHENTICATING,
    CONNECTED,
    REGISTERED,
    ERROR;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
