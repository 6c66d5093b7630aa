package mimedex.tetralink.data.model;

import unnamed.EnumEntries;
import unnamed.EnumEntriesList;

/**
 * The entries are fixed in declaration order, and getEntries exposes that order.
 */
public enum ConnectionState {
    DISCONNECTED,
    CONNECTING,
    AUTHENTICATING,
    CONNECTED,
    REGISTERED,
    ERROR;

    private static final EnumEntries $ENTRIES = new EnumEntriesList(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
