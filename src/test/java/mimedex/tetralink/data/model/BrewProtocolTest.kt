/*
 * Checks BrewProtocol's builders against its parsers. Each test builds frames and reads them back,
 * through the matching parser or byte by byte in little-endian order. The tests cover subscriber
 * messages, call control, voice, SDS and transfer frames, and the null results for frames that are
 * too short or of another class.
 */
package mimedex.tetralink.data.model

import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class BrewProtocolTest {
    /**
     * JUnit makes a new instance per test, so each test uses its own session id in every frame it
     * builds.
     */
    private val session = BrewProtocol.generateSessionId()

    /**
     * Offsets read through this view take multi-byte fields as little-endian; byte 0 is the class,
     * byte 1 the type.
     */
    private fun le(data: ByteArray) = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)

    @Test
    fun registerAndAffiliateFramesCarryTheIssiAndGroups() {
        val register = BrewProtocol.createRegisterMessage(2_345_678L)
        assertEquals(18, register.size)
        assertEquals(BrewProtocol.MSG_CLASS_SUBSCRIBER, register[0])
        assertEquals(BrewProtocol.SUBSCRIBER_REGISTER.toByte(), register[1])
        // The ISSI starts at byte 2 as a 4-byte integer.
        assertEquals(2_345_678, le(register).getInt(2))

        val affiliate = BrewProtocol.createAffiliateMessage(2_345_678L, listOf(9001L, 0xFFFF_FFF0L))
        // 26 is the 18-byte register length plus 4 bytes for each of the two groups, which sit at
        // offsets 18 and 22.
        assertEquals(26, affiliate.size)
        assertEquals(BrewProtocol.SUBSCRIBER_AFFILIATE.toByte(), affiliate[1])
        assertEquals(9001, le(affiliate).getInt(18))
        // Groups above 31 bits keep their low 32 bits on the wire.
        assertEquals(0xFFFF_FFF0L, le(affiliate).getInt(22).toLong() and 0xFFFF_FFFFL)
        assertEquals(BrewProtocol.SUBSCRIBER_DEAFFILIATE.toByte(),
            BrewProtocol.createDeaffiliateMessage(1L, listOf(9001L))[1])
        assertEquals(BrewProtocol.SUBSCRIBER_DEREGISTER.toByte(), BrewProtocol.createDeregisterMessage(1L)[1])
    }

    @Test
    fun callControlFramesParseBackToTheirFields() {
        // The source 3_000_000_001 is above Int.MAX_VALUE, so it returns unchanged only if the
        // parser reads it unsigned.
        val tx = BrewProtocol.parseCallControl(BrewProtocol.createGroupTxMessage(session, 3_000_000_001L, 9001L, 1))
                as CallControlMessage.GroupTx
        assertArrayEquals(session, tx.sessionId)
        assertEquals(3_000_000_001L, tx.sourceIssi)
        assertEquals(9001L, tx.destGssi)
        assertEquals(1, tx.priority)

        val idle = BrewProtocol.parseCallControl(BrewProtocol.createGroupIdleMessage(session, 7))
        assertEquals(7, (idle as CallControlMessage.GroupIdle).cause)

        val setup = BrewProtocol.createCircularCallMessage(BrewProtocol.CALL_STATE_SETUP_REQUEST, session, 100L, 200L,
            transmissionGrant = 1, transmissionRequestPermission = 2, circuitMode = 0, callTimeout = 30)
        val call = BrewProtocol.parseCallControl(setup) as CallControlMessage.CircularCall
        // Grant 1, permission 2 and timeout 30 come back as duplex, method and ownership, in that
        // order.
        assertEquals(listOf<Any>(100L, 200L, 1, 2, 30), listOf<Any>(call.sourceIssi, call.destIssi, call.duplex,
            call.method, call.ownership))

        // The short form takes grant and permission from the bytes after the ids, with no timeout.
        val short = le(ByteArray(28)).put(BrewProtocol.MSG_CLASS_CALL_CONTROL).put(BrewProtocol.CALL_STATE_CONNECT_REQUEST.toByte())
            .put(session).putInt(100).putInt(200).put(1).put(3).array()
        val shortCall = BrewProtocol.parseCallControl(short) as CallControlMessage.CircularCall
        // Ownership is 0 because this form carries no timeout.
        assertEquals(listOf(1, 3, 0), listOf(shortCall.duplex, shortCall.method, shortCall.ownership))

        val unknown = BrewProtocol.parseCallControl(BrewProtocol.createCauseMessage(0x30, session, 1))
        // A type the parser does not model still parses, as Unknown keeping its type byte.
        assertEquals(0x30, (unknown as CallControlMessage.Unknown).type)
    }

    @Test
    fun voiceAndSdsFramesParse() {
        // Each byte differs, so a shifted or cut copy of the audio fails the array comparison.
        val audio = ByteArray(36) { it.toByte() }
        val voice = BrewProtocol.parseVoiceFrame(BrewProtocol.createVoiceFrame(session, audio))!!
        assertArrayEquals(session, voice.sessionId)
        assertArrayEquals(audio, voice.voiceData)

        val text = "hello".toByteArray()
        val sds = le(ByteArray(21 + text.size)).put(BrewProtocol.MSG_CLASS_FRAME).put(BrewProtocol.FRAME_TYPE_SDS_TRANSFER.toByte())
            .put(session).putShort(((1 + text.size) * 8).toShort()).put(0).put(text).array()
        val frame = BrewProtocol.parseSdsTransferFrame(sds)!!
        assertEquals("hello", String(frame.payload))

        // The report parses to a pair of the session id and the value 200.
        val report = BrewProtocol.parseSdsReport(BrewProtocol.createSdsReport(session, 200))!!
        assertArrayEquals(session, report.first)
        assertEquals(200, report.second)

        val transfer = BrewProtocol.parseShortTransfer(BrewProtocol.createShortTransferMessage(session, 100L, 200L))!!
        assertEquals(200L, transfer.destIssi)
    }

    @Test
    fun framesTooShortOrOfAnotherKindDoNotParse() {
        // A single byte is too short for a message header.
        assertNull(BrewProtocol.parseMessageHeader(byteArrayOf(0xF1.toByte())))
        assertNull(BrewProtocol.parseCallControl(ByteArray(17)))
        // A group TX frame cut to 29 bytes is rejected, not read with missing fields.
        assertNull(BrewProtocol.parseCallControl(BrewProtocol.createGroupTxMessage(session, 1L, 2L).copyOf(29)))
        // A subscriber-class frame is not call control, so the parser returns null.
        assertNull(BrewProtocol.parseCallControl(BrewProtocol.createRegisterMessage(1L)))
        // A voice frame that declares more bytes than it holds.
        assertNull(BrewProtocol.parseVoiceFrame(BrewProtocol.createVoiceFrame(session, ByteArray(36)).copyOf(40)))
        assertNull(BrewProtocol.parseSdsTransferFrame(BrewProtocol.createVoiceFrame(session, ByteArray(36))))
        // A report built with its default value and cut to 20 bytes is too short.
        assertNull(BrewProtocol.parseSdsReport(BrewProtocol.createSdsReport(session).copyOf(20)))
        assertNull(BrewProtocol.parseShortTransfer(ByteArray(25)))
    }
}
