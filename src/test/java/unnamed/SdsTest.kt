package unnamed

import android.app.Notification
import android.app.NotificationManager
import kotlinx.coroutines.runBlocking
import mimedex.tetralink.data.model.SdsMessage.Status
import mimedex.tetralink.ui.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * SDS texts between two terminals on the stand-in Brew server: A is the application's controller,
 * sending through the SDS screen's send action (MainViewModelIssiAction type 1), B a second controller.
 */
@RunWith(RobolectricTestRunner::class)
class SdsTest : TwoTerminalTest() {
    private fun send(to: Long, text: String) = MainViewModelIssiAction(MainViewModel(app), 1).invoke("$to", text)

    private fun sdsNotifications() =
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.filter { it.channelId == "sds_messages" }

    @Test
    fun textIsReceivedNotifiedDeliveredAndReadBackFromFiles() = runBlocking {
        connect(a, profile(A, "a"))
        connect(b, profile(B, "b"))
        send(B, "hello")
        waitFor { b.receivedSds.value.isNotEmpty() && sdsNotifications().isNotEmpty() }
        val got = b.receivedSds.value.single()
        assertEquals(listOf(A, B, "hello"), listOf(got.fromIssi, got.toIssi, got.text))
        assertEquals(1, b.unreadSdsCount.value)
        assertEquals(got, b.sdsEventChannel.tryReceive().getOrNull())
        assertEquals("SDS from $A", sdsNotifications().single().extras.getString(Notification.EXTRA_TITLE))
        waitFor { a.sentSds.value.single().status == Status.DELIVERED }
        // A and B share the application's files: B's inbox and A's sent list.
        val store = a.messageStore
        waitFor { readMessagesIfPresent(store.inboxFile, store).isNotEmpty() && readMessagesIfPresent(store.sentFile, store).single().status == Status.DELIVERED }
        val c = TetraCallController(app)
        waitFor { c.receivedSds.value.isNotEmpty() && c.sentSds.value.isNotEmpty() }
        assertEquals(listOf(got.id, A, "hello"), c.receivedSds.value.single().let { listOf(it.id, it.fromIssi, it.text) })
        assertEquals(listOf("hello", Status.DELIVERED), c.sentSds.value.single().let { listOf(it.text, it.status) })
    }

    /** A text that is blank once BOM and control characters are cleaned off never reaches the inbox. */
    @Test
    fun blankTextIsDropped() = runBlocking {
        connect(a, profile(A, "a"))
        connect(b, profile(B, "b"))
        send(B, "\uFEFF \u0007")
        send(B, "second")
        waitFor { b.receivedSds.value.isNotEmpty() && sdsNotifications().isNotEmpty() }
        assertEquals(listOf("second"), b.receivedSds.value.map { it.text })
        assertEquals(1, b.unreadSdsCount.value)
        assertEquals(1, sdsNotifications().size)
    }

    /** The server reports a text to an absent terminal as not delivered: the sent entry fails. */
    @Test
    fun textToAnAbsentTerminalFails() = runBlocking {
        connect(a, profile(A, "a"))
        send(B, "anyone?")
        waitFor { a.sentSds.value.single().status == Status.FAILED }
    }
}
