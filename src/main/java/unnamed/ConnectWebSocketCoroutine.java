/*
 * Runs one websocket connection attempt for a BrewConnection as a suspend lambda that never
 * suspends. invoke() builds a fresh copy for the continuation and runs invokeSuspend(). That call
 * asks BrewConnection.fetchSocketPath for a path, builds a wss request from the profile and hands
 * it to the shared httpClient with a RoipSocketListener. It writes the outcome into the
 * connection's stateFlow and stores the new socket in the connection's webSocket field; failures
 * come back as return values, not thrown.
 */
package unnamed;

import java.io.IOException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import okhttp3.Request;

import mimedex.tetralink.data.model.ConnectionState;
import mimedex.tetralink.data.model.Profile;

/**
 * Coroutine that authenticates, then opens the websocket described by the profile. The state moves
 * to CONNECTING first and to ERROR on any failure. The result is Unit, or the exception that failed.
 */
public final class ConnectWebSocketCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BrewConnection connection;

    public ConnectWebSocketCoroutine(BrewConnection brewConnection, Continuation continuation) {
        super(2, continuation);
        this.connection = brewConnection;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ConnectWebSocketCoroutine(this.connection, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ConnectWebSocketCoroutine) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        BrewConnection brewConnection = this.connection;
        // Rethrows if this resumption carries a failure instead of a value.
        ResultKt.throwOnFailure(obj);
        MutableStateFlow mutableFlow;
        try {
            mutableFlow = brewConnection.stateFlow;
        } catch (Exception e2) {
            brewConnection.stateFlow.setValue(ConnectionState.ERROR);
            return e2;
        }
        Profile profile = brewConnection.profile;
        try {
            mutableFlow.setValue(ConnectionState.CONNECTING);
            String socketPath = BrewConnection.fetchSocketPath(brewConnection);
            // A null path stops before any request is built; the IOException is returned, not
            // thrown, so callers must check the result type.
            if (socketPath == null) {
                brewConnection.stateFlow.setValue(ConnectionState.ERROR);
                return new IOException("Authentication failed");
            }
            Request.Builder builder = new Request.Builder();
            StringBuilder sb = new StringBuilder("wss://");
            sb.append(profile.getServer());
            sb.append(":");
            sb.append(profile.getPort());
            sb.append(socketPath);
            Request build = builder.url(sb.toString()).header("User-Agent", profile.getUserAgent()).header("X-Brew-Version", "1").header("X-Brew-Mode", "Terminal").build();
            // On success the state stays CONNECTING here; this coroutine sets no later state.
            brewConnection.webSocket = BrewConnection.httpClient.newWebSocket(build, new RoipSocketListener(brewConnection, 1));
            return Unit.INSTANCE;
        } catch (Exception e) {
            brewConnection.stateFlow.setValue(ConnectionState.ERROR);
            return e;
        }
    }
}
