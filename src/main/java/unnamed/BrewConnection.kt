package unnamed

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okio.ByteString.Companion.toByteString
import mimedex.tetralink.data.model.BrewProtocol
import mimedex.tetralink.data.model.CallControlMessage
import mimedex.tetralink.data.model.CallInfo
import mimedex.tetralink.data.model.ConnectionState
import mimedex.tetralink.data.model.PrivateCallInfo
import mimedex.tetralink.data.model.Profile
import mimedex.tetralink.data.model.SdsMessage
import mimedex.tetralink.data.model.VoiceFrame

/**
 * One Brew session for a profile: the Digest step over HTTPS, then the binary WebSocket that
 * RoipSocketListener (kind 1) reads. The listener sends the register frame when the socket opens.
 */
class BrewConnection(@JvmField val profile: Profile, val scope: CoroutineScope) {
    @JvmField
    @Volatile
    var webSocket: WebSocket? = null

    /** A session is made only to connect, so it starts as CONNECTING, as the controller shows it. */
    @JvmField
    val stateFlow = MutableStateFlow(ConnectionState.CONNECTING)
    val connectionState: StateFlow<ConnectionState> = stateFlow.asStateFlow()

    /** Call-control frames from the server. */
    val callControlFlow = MutableSharedFlow<CallControlMessage>(extraBufferCapacity = 64)
    val callControlMessages: SharedFlow<CallControlMessage> = callControlFlow.asSharedFlow()

    /** SDS reports (session id, status) from the server. */
    val sdsReports = MutableSharedFlow<Pair<ByteArray, Int>>(extraBufferCapacity = 16)

    /** Received SDS texts. */
    val incomingSds = MutableSharedFlow<SdsMessage>(extraBufferCapacity = 16)

    /** Voice frames and raw frames; the oldest is dropped when nobody takes them. */
    val frameChannel = Channel<VoiceFrame>(64, BufferOverflow.DROP_OLDEST)
    val commandChannel = Channel<ByteArray>(64, BufferOverflow.DROP_OLDEST)

    val groupCalls = MutableSharedFlow<CallInfo?>(extraBufferCapacity = 16)
    val audioFrames = MutableSharedFlow<ShortArray>(extraBufferCapacity = 16)
    val privateCalls = MutableSharedFlow<PrivateCallInfo?>(extraBufferCapacity = 16)
    val heartbeats = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

    /** ShortTransfer ISSIs (source, destination) by session id hex, until their SDS frame arrives. */
    val pendingRequests: MutableMap<String, Pair<Long, Long>> = ConcurrentHashMap()
    val pendingMessages: MutableMap<String, SdsMessage> = ConcurrentHashMap()

    /** The groups this session has affiliated to. */
    val affiliations: MutableSet<Long> = ConcurrentHashMap.newKeySet()

    /** Completed when the session is torn down, releasing anything waiting on it. */
    val closedSignal = CompletableDeferred<Unit?>()

    @Volatile
    var txKey = 0

    @Suppress("UNCHECKED_CAST")
    suspend fun connect(): Result<Unit> {
        // ConnectWebSocketCoroutine returns Unit, or the exception that ended the attempt.
        val outcome = withContext(
            Dispatchers.IO,
            ConnectWebSocketCoroutine(this, null) as suspend CoroutineScope.() -> Any?,
        )
        return if (outcome is Throwable) Result.failure(outcome) else Result.success(Unit)
    }

    /** False when there is no socket or it refused the frame (closing, or its queue is full). */
    fun send(data: ByteArray): Boolean {
        return webSocket?.send(data.toByteString()) ?: false
    }

    fun sendBytes(data: ByteArray): Boolean = send(data)

    /** One codec payload as an F2 00 voice frame of the call with this session id. */
    fun sendVoice(sessionId: ByteArray, frame: ByteArray) {
        send(BrewProtocol.createVoiceFrame(sessionId, frame))
    }

    fun affiliate(gssi: Long) {
        val issi = profile.getNetworkIssi().toLongOrNull() ?: return
        affiliations.add(gssi)
        send(BrewProtocol.createAffiliateMessage(issi, listOf(gssi)))
    }

    fun deaffiliate(gssi: Long) {
        val issi = profile.getNetworkIssi().toLongOrNull() ?: return
        affiliations.remove(gssi)
        send(BrewProtocol.createDeaffiliateMessage(issi, listOf(gssi)))
    }

    fun reregister(): Boolean {
        val issi = profile.getNetworkIssi().toLongOrNull() ?: return false
        return send(BrewProtocol.createReregisterMessage(issi))
    }

    companion object {
        @JvmField
        val httpClient = OkHttpClient()

        /**
         * GET https://server:port/brew/ answers 401 with a Digest challenge; the request again with
         * the Authorization header answers 200 with the socket path. Null for any other answer.
         */
        @JvmStatic
        fun fetchSocketPath(conn: BrewConnection): String? {
            val profile = conn.profile
            val request = Request.Builder()
                .url("https://" + profile.server + ":" + profile.port + "/brew/")
                .header("User-Agent", profile.getUserAgent())
                .build()
            val challenge = httpClient.newCall(request).execute().use { response ->
                if (response.code != 401) return null
                DigestAuth.parseChallenge(response.header("WWW-Authenticate") ?: return null) ?: return null
            }
            val authorization = DigestAuth(profile.issi, profile.password).buildAuthorization(challenge)
            httpClient.newCall(request.newBuilder().header("Authorization", authorization).build()).execute()
                .use { response ->
                    if (!response.isSuccessful) return null
                    return response.body?.string()?.trim()?.takeIf { it.startsWith("/") }
                }
        }
    }
}
