package unnamed

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.ComponentName
import android.content.pm.ServiceInfo
import android.os.Looper
import android.view.KeyEvent
import androidx.test.core.app.ApplicationProvider
import java.net.ServerSocket
import java.nio.file.Path
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import mimedex.tetralink.TetraRoIPApplication
import mimedex.tetralink.data.model.ConnectionState
import mimedex.tetralink.data.model.Profile
import mimedex.tetralink.service.RoIPService
import mimedex.tetralink.service.RotaryAccessibilityService
import mimedex.tetralink.ui.MainViewModel
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.brew.BrewServer

/**
 * RoIPService and its notification, the heartbeat alarm and reconnect, the rotary keys and the
 * status broadcasts, with the application's controller against the stand-in Brew server.
 */
@RunWith(RobolectricTestRunner::class)
class ServiceTest {
    companion object {
        const val A = 3000001L
        const val B = 3000002L
        val users = mapOf("$A" to "a", "$B" to "b")
        val trustStore: Path = Path.of(System.getProperty("javax.net.ssl.trustStore"))
        lateinit var server: BrewServer

        // Started before the controller exists, so its client trusts the certificate written here.
        // A port given (not 0) makes the server reuse the address, so it can start again on it.
        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = BrewServer.start(ServerSocket(0).use { it.localPort }, trustStore, users)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    private val app = ApplicationProvider.getApplicationContext<TetraRoIPApplication>()
    private val controller = app.getContainer()

    @After
    fun tearDown() = controller.disconnect()

    private fun profile(issi: Long = A, password: String = "a") =
        Profile(id = "p$issi", issi = "$issi", password = password, server = "localhost", port = server.port(), gssi = "9001,9002")

    private suspend fun waitFor(check: () -> Boolean) = withTimeout(15_000) {
        while (!check()) {
            shadowOf(Looper.getMainLooper()).idle()
            delay(20)
        }
    }

    private suspend fun connect(c: TetraCallController = controller, p: Profile = profile()) {
        assertTrue(c.connect(p).isSuccess)
        waitFor { c.connectionState.value == ConnectionState.REGISTERED && server.affiliations(p.issi.toLong()).isNotEmpty() }
    }

    private val Notification.text get() = extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    @Test
    fun connectPostsTheNotificationWhoseDisconnectActionDisconnects() = runBlocking {
        connect()
        val service = Robolectric.buildService(RoIPService::class.java).create().get()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The controller's START and UPDATE intents, as the system would deliver them.
        waitFor {
            generateSequence { shadowOf(app).nextStartedService }.forEach { service.onStartCommand(it, 0, 1) }
            notifications.getNotification(1)?.text == "Connected to TETRA network"
        }
        assertEquals("Connecting...", shadowOf(service).lastForegroundNotification.text)
        // The microphone type that its startForeground names is one the manifest declares.
        val declared = app.packageManager.getServiceInfo(ComponentName(app, RoIPService::class.java), 0).foregroundServiceType
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE, declared)
        val shown = notifications.getNotification(1)
        assertEquals("TetraLink", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())

        val disconnect = shadowOf(shown.actions.single { it.title == "Disconnect" }.actionIntent).savedIntent
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(disconnect, 0, 2))
        assertEquals(ConnectionState.DISCONNECTED, controller.connectionState.value)
        assertTrue(shadowOf(service).isStoppedBySelf)
        waitFor { "DEREGISTER" in server.received(A) }
    }

    private fun fireHeartbeat() {
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        alarms.fireAlarm(alarms.peekNextScheduledAlarm()!!)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun heartbeatAlarmReregisters() = runBlocking {
        connect()
        val before = server.received(A).size
        fireHeartbeat()
        waitFor { server.received(A).drop(before) == listOf("REREGISTER") }
        // The heartbeat re-arms its alarm.
        assertTrue(shadowOf(app.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm() != null)
        assertEquals(ConnectionState.REGISTERED, controller.connectionState.value)
    }

    /** Two failed re-registers while the server is down force a reconnect, which succeeds once it is back. */
    @Test
    fun twoFailedHeartbeatsReconnectOnceTheServerIsBack() = runBlocking {
        connect()
        val port = server.port()
        server.stop()
        waitFor { controller.connectionState.value == ConnectionState.ERROR }
        fireHeartbeat()
        assertEquals(ConnectionState.ERROR, controller.connectionState.value)
        fireHeartbeat()
        server = BrewServer.start(port, trustStore, users)
        // The affiliation follows REGISTERED: wait for both frames before checking them.
        waitFor { controller.connectionState.value == ConnectionState.REGISTERED && server.received(A).size >= 2 }
        assertEquals(listOf("REGISTER", "AFFILIATE"), server.received(A))
    }

    /** The server ends the session (the ISSI registered elsewhere): the controller reconnects with no heartbeat alarm. */
    @Test
    fun sessionEndedByTheServerReconnects() = runBlocking {
        connect()
        val elsewhere = TetraCallController(app)
        connect(elsewhere)
        waitFor { controller.connectionState.value == ConnectionState.DISCONNECTED }
        elsewhere.disconnect()
        waitFor { "DEREGISTER" in server.received(A) }
        val before = server.received(A).size
        waitFor { controller.connectionState.value == ConnectionState.REGISTERED && "AFFILIATE" in server.received(A).drop(before) }
    }

    @Test
    fun rotaryF5MovesToTheNextTalkgroup() = runBlocking {
        MainViewModel(app)
        connect()
        val rotary = Robolectric.buildService(RotaryAccessibilityService::class.java).create().get()
        assertTrue(rotary.onKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F5)))
        assertEquals("mimedex.tetralink.NEXT_TG", shadowOf(app).broadcastIntents.last().action)
        waitFor { controller.scanIndex.value == 1 && server.affiliations(A) == setOf(9002L) }
    }

    @Test
    fun groupCallSendsTheStatusBroadcasts() = runBlocking {
        val b = TetraCallController(app)
        try {
            connect()
            connect(b, profile(B, "b"))
            assertTrue(controller.pttPressed())
            waitFor { b.callInfoState.value?.sourceIssi == A }
            controller.pttReleased()
            waitFor { b.callInfoState.value == null }
            // The controllers' threads still add to the list, so a read that meets one is retried.
            suspend fun sent(action: String, key: String, value: Any) = waitFor {
                runCatching { shadowOf(app).broadcastIntents.toList() }.getOrDefault(emptyList())
                    .any { it.action == action && it.extras?.get(key) == value }
            }
            // A talking (2), B receiving (3), both idle again (9); a group call (1), then none (0).
            for (status in listOf(2, 3, 9)) sent("com.dream.poc_notify_detail_call_status", "poc_call_status", status)
            for (type in listOf(1, 0)) sent("com.dream.action.ACTIVE_CALL_TYPE_CHANGED", "poc_call_type", type)
            sent("com.dream.poc.group_call_name", "group_call_name", "TG 9001")
            sent("com.dream.poc_calling_contact_name", "call_contact_name", "$A")
        } finally {
            b.disconnect()
        }
    }
}
