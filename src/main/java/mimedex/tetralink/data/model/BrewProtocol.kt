/*
 * Builds and parses the binary messages of the Brew protocol as plain byte arrays, with every
 * multi-byte field in little-endian order. Each message starts with a class byte and a type byte.
 * All messages except the subscriber ones then carry a 16-byte session ID, normally taken from
 * generateSessionId. The create functions size a ByteBuffer to exactly the fields they write and
 * return its backing array. The parse functions check a minimum length and the class/type bytes,
 * then return null or a model object. The only shared state is the SDS message-reference counter,
 * which is atomic so that concurrent callers each draw a distinct counter value.
 */
package mimedex.tetralink.data.model

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

/**
 * Brew protokolü mesajlarının oluşturucuları ve çözümleyicileri.
 */
object BrewProtocol {

    const val BREW_VERSION = 1
    const val BREW_MODE_TERMINAL = "Terminal"

    // Mesaj sınıfları
    const val MSG_CLASS_SUBSCRIBER = 0xF0.toByte()
    /**
     * The class constants are signed Bytes (0xF1 becomes -15), so the parsers compare them
     * directly against raw data bytes without masking.
     */
    const val MSG_CLASS_CALL_CONTROL = 0xF1.toByte()
    const val MSG_CLASS_FRAME = 0xF2.toByte()
    const val MSG_CLASS_SERVICE = 0xF4.toByte()
    const val MSG_CLASS_ERROR = 0xF3.toByte()

    // Subscriber mesaj tipleri
    const val SUBSCRIBER_DEREGISTER = 0
    const val SUBSCRIBER_REGISTER = 1
    const val SUBSCRIBER_REREGISTER = 2
    const val SUBSCRIBER_AFFILIATE = 8
    const val SUBSCRIBER_DEAFFILIATE = 9

    // Çağrı kontrol tipleri (basit)
    const val CALL_STATE_GROUP_TX = 2
    const val CALL_STATE_GROUP_IDLE = 3
    const val CALL_STATE_SHORT_TRANSFER = 0x0B
    const val CALL_STATE_SIMPLEX_GRANTED = 0x0C
    const val CALL_STATE_SIMPLEX_IDLE = 0x0D
    // Çağrı kurulum/bırakma mesajları
    const val CALL_STATE_CALL_ALERT = 0x07
    const val CALL_STATE_CALL_RELEASE = 0x0A
    const val CALL_STATE_SETUP_REQUEST = 0x04
    const val CALL_STATE_SETUP_ACCEPT = 0x05
    const val CALL_STATE_CONNECT_CONFIRM = 0x09
    const val CALL_STATE_SETUP_REJECT = 0x06
    const val CALL_STATE_CONNECT_REQUEST = 0x08

    // Mnemonic alan uzunlukları
    const val GROUP_TRANSMISSION_MNEMONIC_BYTES = 34
    const val CIRCULAR_CALL_MNEMONIC_BYTES = 34

    // Frame tipleri
    const val FRAME_TYPE_TRAFFIC_CHANNEL = 0
    const val FRAME_TYPE_SDS_TRANSFER = 1
    const val FRAME_TYPE_SDS_REPORT = 2
    const val FRAME_TYPE_DTMF_DATA = 3
    const val FRAME_TYPE_PACKET_DATA = 4

    // Hata nedenleri
    const val ERROR_MALFORMED = 0
    const val ERROR_RESTRICTED = 1

    // Servis tipleri
    const val SERVICE_TYPE_SDS_REPORT = 2

    // Brew voice frame sampling rates
    const val SAMPLE_RATE = 8000
    const val FRAME_DURATION_MS = 60
    /**
     * Evaluates to 8000 * 60 / 1000 = 480 samples per voice frame.
     */
    const val SAMPLES_PER_FRAME = (SAMPLE_RATE * FRAME_DURATION_MS) / 1000
    const val FRAME_BYTES = 36
    /**
     * 274 bits round up to 35 bytes in parseVoiceFrame, while createVoiceFrame always declares
     * whole bytes, so a 36-byte payload there is declared as 288 bits.
     */
    const val FRAME_BITS = 274

    /**
     * Shared by every createSdsTransferFrame call; only its low 8 bits reach the wire, so the
     * reference repeats every 256 messages.
     */
    private val sdsMessageRef = AtomicInteger(0)

    // Base veri mesajı parsing
    fun parseMessageHeader(data: ByteArray): Pair<Byte, Byte>? {
        // Returns the raw class and type bytes unchecked; anything shorter than the two header
        // bytes yields null.
        if (data.size < 2) return null
        return Pair(data[0], data[1])
    }

    // Subscriber mesajları
    fun createRegisterMessage(subscriberId: Long): ByteArray {
        // Layout is class(1), type(1), subscriber ID(4), epoch seconds(8), zero(4), totalling 18
        // bytes with nothing left unwritten.
        val buffer = ByteBuffer.allocate(18).order(ByteOrder.LITTLE_ENDIAN)
        buffer.put(MSG_CLASS_SUBSCRIBER)
        buffer.put(SUBSCRIBER_REGISTER.toByte())
        // Only the low 32 bits of the Long ID are written.
        buffer.putInt(subscriberId.toInt())
        buffer.putLong(System.currentTimeMillis() / 1000) // unix epoch (saniye)
        buffer.putInt(0)
        return buffer.array()
    }

    /**
     * Same 18-byte layout as the register message; only the type byte differs, as it also does for
     * deregister below.
     */
    fun createReregisterMessage(subscriberId: Long): ByteArray {
        val buffer = ByteBuffer.allocate(18).order(ByteOrder.LITTLE_ENDIAN)
        buffer.put(MSG_CLASS_SUBSCRIBER)
        buffer.put(SUBSCRIBER_REREGISTER.toByte())
        buffer.putInt(subscriberId.toInt())
        buffer.putLong(System.currentTimeMillis() / 1000)
        buffer.putInt(0)
        return buffer.array()
    }

    fun createDeregisterMessage(subscriberId: Long): ByteArray {
        val buffer = ByteBuffer.allocate(18).order(ByteOrder.LITTLE_ENDIAN)
        buffer.put(MSG_CLASS_SUBSCRIBER)
        buffer.put(SUBSCRIBER_DEREGISTER.toByte())
        buffer.putInt(subscriberId.toInt())
        buffer.putLong(System.currentTimeMillis() / 1000)
        buffer.putInt(0)
        return buffer.array()
    }

    fun createAffiliateMessage(subscriberId: Long, groupIssiList: List<Long>): ByteArray {
        // Each group ISSI adds a 4-byte little-endian int after the 18-byte header, so three
        // groups give 30 bytes.
        val buffer = ByteBuffer.allocate(18 + groupIssiList.size * 4).order(ByteOrder.LITTLE_ENDIAN)
        buffer.put(MSG_CLASS_SUBSCRIBER)
        buffer.put(SUBSCRIBER_AFFILIATE.toByte())
        buffer.putInt(subscriberId.toInt())
        buffer.putLong(System.currentTimeMillis() / 1000)
        buffer.putInt(0)
        groupIssiList.forEach { buffer.putInt(it.toInt()) }
        return buffer.array()
    }

    fun createDeaffiliateMessage(subscriberId: Long, groupIssiList: List<Long>): ByteArray {
        val buffer = ByteBuffer.allocate(18 + groupIssiList.size * 4).order(ByteOrder.LITTLE_ENDIAN)
        buffer.put(MSG_CLASS_SUBSCRIBER)
        buffer.put(SUBSCRIBER_DEAFFILIATE.toByte())
        buffer.putInt(subscriberId.toInt())
        buffer.putLong(System.currentTimeMillis() / 1000)
        buffer.putInt(0)
        groupIssiList.forEach { buffer.putInt(it.toInt()) }
        return buffer.array()
    }

    // Çağrı kontrol mesajları
    fun createGroupTxMessage(
        sessionId: ByteArray,
        sourceId: Long,
        groupId: Long,
        priority: Int = 0
    ): ByteArray {
        // Allocates 64 bytes: header(2), session(16), source(4), group(4), priority(1), zero(1),
        // zero short(2), and a 34-byte mnemonic that is left all zero.
        val buffer = ByteBuffer.allocate(16 + 2 + 4 + 4 + 1 + 1 + 2 + GROUP_TRANSMISSION_MNEMONIC_BYTES).order(ByteOrder.LITTLE_ENDIAN)
        buffer.put(MSG_CLASS_CALL_CONTROL)
        buffer.put(CALL_STATE_GROUP_TX.toByte())
        // sessionId must be 16 bytes here and in every builder. A longer array throws
        // BufferOverflowException, while a shorter one shifts later fields and leaves the tail
        // zero.
        buffer.put(sessionId)
        buffer.putInt(sourceId.toInt())
        buffer.putInt(groupId.toInt())
        // Only the low byte of priority is kept.
        buffer.put(priority.toByte())
        buffer.put(0)
        buffer.putShort(0)
        // Transmission mnemonic (34 bytes)
        buffer.put(ByteArray(GROUP_TRANSMISSION_MNEMONIC_BYTES))
        return buffer.array()
    }

    fun createGroupIdleMessage(sessionId: ByteArray, dispatcherUserId: Int = 0): ByteArray {
        // Allocates 19 bytes: header, session ID, and one dispatcher byte holding the low 8 bits
        // of dispatcherUserId.
        val buffer = ByteBuffer.allocate(16 + 1 + 1 + 1).order(ByteOrder.LITTLE_ENDIAN)
        buffer.put(MSG_CLASS_CALL_CONTROL)
        buffer.put(CALL_STATE_GROUP_IDLE.toByte())
        buffer.put(sessionId)
        buffer.put(dispatcherUserId.toByte())
        return buffer.array()
    }

    // Devre modlu çağrı mesajları
    fun createCircularCallMessage(
        callState: Int,
        sessionId: ByteArray,
        source: Long,
        destination: Long,
        transmissionGrant: Int = 0,
        transmissionRequestPermission: Int = 0,
        circuitMode: Int = 0,
        callTimeout: Int = 0
    ): ByteArray {
        // Kurulum isteğinde sona mnemonic alanı eklenir
        val hasMnemonic = callState == CALL_STATE_SETUP_REQUEST
        // Setup requests grow from 69 to 103 bytes by appending the zero mnemonic; every other
        // call state stays at 69.
        val size = (if (hasMnemonic) CIRCULAR_CALL_MNEMONIC_BYTES else 0) + 69
        val buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN)
        buffer.put(MSG_CLASS_CALL_CONTROL)
        buffer.put(callState.toByte())
        buffer.put(sessionId)
        buffer.putInt(source.toInt())
        buffer.putInt(destination.toInt())
        // Fills offsets 26 to 57 with zeros; parseCallControl relies on the next field starting at
        // offset 58.
        buffer.put(ByteArray(32))
        // Byte offsets follow: circuitMode 58, zeros 59-60, grant 61, permission 62, zeros 63-66,
        // timeout 67, zero 68.
        buffer.put(circuitMode.toByte())
        buffer.put(0)
        buffer.put(0)
        buffer.put(transmissionGrant.toByte())
        buffer.put(transmissionRequestPermission.toByte())
        buffer.put(0)
        buffer.put(0)
        buffer.put(0)
        buffer.put(0)
        buffer.put(callTimeout.toByte())
        buffer.put(0)
        if (hasMnemonic) {
            buffer.put(ByteArray(CIRCULAR_CALL_MNEMONIC_BYTES))
        }
        return buffer.array()
    }

    fun createCircularGrantMessage(
        callState: Int,
        sessionId: ByteArray,
        transmissionGrant: Int = 0,
        transmissionRequestPermission: Int = 0
    ): ByteArray {
        // Allocates a 20-byte compact form with grant at offset 18 and permission at 19, the
        // positions parseCallControl reads for the simplex states.
        val buffer = ByteBuffer.allocate(16 + 1 + 1 + 1 + 1).order(ByteOrder.LITTLE_ENDIAN)
        buffer.put(MSG_CLASS_CALL_CONTROL)
        buffer.put(callState.toByte())
        buffer.put(sessionId)
        buffer.put(transmissionGrant.toByte())
        buffer.put(transmissionRequestPermission.toByte())
        return buffer.array()
    }

    // SDS / Status mesajları
    fun createShortTransferMessage(
        sessionId: ByteArray,
        sourceIssi: Long,
        destinationIssi: Long
    ): ByteArray {
        // Allocates 58 bytes: header, session, source, destination, then 32 zero bytes.
        val buffer = ByteBuffer.allocate(16 + 2 + 4 + 4 + 32).order(ByteOrder.LITTLE_ENDIAN)
        buffer.put(MSG_CLASS_CALL_CONTROL)
        buffer.put(CALL_STATE_SHORT_TRANSFER.toByte())
        buffer.put(sessionId)
        buffer.putInt(sourceIssi.toInt())
        buffer.putInt(destinationIssi.toInt())
        // 32 bayt sıfır doldur
        buffer.put(ByteArray(32))
        return buffer.array()
    }

    fun createSdsTransferFrame(sessionId: ByteArray, text: String): ByteArray {
        val payload = text.toByteArray(Charsets.UTF_8)
        val buffer = ByteBuffer.allocate(16 + 2 + 2 + 4 + payload.size).order(ByteOrder.LITTLE_ENDIAN)
        buffer.put(MSG_CLASS_FRAME)
        buffer.put(FRAME_TYPE_SDS_TRANSFER.toByte())
        buffer.put(sessionId)

        // The declared length covers the 4 header bytes plus the UTF-8 text. For example, "hi"
        // gives (4 + 2) * 8 = 48 bits in a 26-byte message.
        val frameBits = (4 + payload.size) * 8
        buffer.putShort(frameBits.toShort())

        // SDS başlığı: 0x82, 0x04, mesaj referansı, 1
        buffer.put(0x82.toByte())
        buffer.put(0x04)
        // getAndIncrement keeps references unique among concurrent callers before toByte truncates
        // them.
        buffer.put(sdsMessageRef.getAndIncrement().toByte())
        buffer.put(1)
        buffer.put(payload)
        return buffer.array()
    }

    fun createSdsReport(sessionId: ByteArray, status: Int = 0): ByteArray {
        val buffer = ByteBuffer.allocate(16 + 2 + 2 + 1).order(ByteOrder.LITTLE_ENDIAN)
        buffer.put(MSG_CLASS_FRAME)
        // The type byte reuses SERVICE_TYPE_SDS_REPORT (2) under the frame class, which is one of
        // the two combinations parseSdsReport accepts.
        buffer.put(SERVICE_TYPE_SDS_REPORT.toByte())
        buffer.put(sessionId)
        // Declares 8 bits because the frame body is exactly the one status byte, giving a 21-byte
        // message.
        val frameBits = 8
        buffer.putShort(frameBits.toShort())
        buffer.put(status.toByte())
        return buffer.array()
    }

    fun parseSdsReport(data: ByteArray): Pair<ByteArray, Int>? {
        // Format: [0]=MSG_CLASS_SERVICE veya MSG_CLASS_FRAME, [1]=SERVICE_TYPE_SDS_REPORT, [2..17]=sessionId, [18..19]=Frame Len (bits), [20]=status
        if (data.size < 21) return null
        val buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
        val messageClass = buffer.get()
        val messageType = buffer.get() // SERVICE_TYPE_SDS_REPORT

        // Accepts class MSG_CLASS_SERVICE or MSG_CLASS_FRAME, each with type 2; any other pairing
        // yields null.
        if (!(messageClass == MSG_CLASS_SERVICE && messageType == SERVICE_TYPE_SDS_REPORT.toByte()) &&
            !(messageClass == MSG_CLASS_FRAME && messageType == SERVICE_TYPE_SDS_REPORT.toByte())
        ) return null

        val sessionId = ByteArray(16)
        buffer.get(sessionId)
        buffer.short // frame len
        // Masked so that status bytes of 0x80 and above come back as 128..255 instead of negative
        // numbers.
        val status = buffer.get().toInt() and 0xFF
        return Pair(sessionId, status)
    }

    /**
     * Cause Code
     */
    fun createCauseMessage(callState: Int, sessionId: ByteArray, causeCode: Int = 0): ByteArray {
        // Same 19-byte shape as the group idle message, with the cause code's low byte in the last
        // position.
        val buffer = ByteBuffer.allocate(16 + 1 + 1 + 1).order(ByteOrder.LITTLE_ENDIAN)
        buffer.put(MSG_CLASS_CALL_CONTROL)
        buffer.put(callState.toByte())
        buffer.put(sessionId)
        buffer.put(causeCode.toByte())
        return buffer.array()
    }

    // SDS transfer parse
    fun parseSdsTransferFrame(data: ByteArray): SdsTransferFrame? {
        if (data.size < 21) return null
        val buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
        val messageClass = buffer.get()
        val messageType = buffer.get()
        if (messageClass != MSG_CLASS_FRAME || messageType != FRAME_TYPE_SDS_TRANSFER.toByte()) return null

        val sessionId = ByteArray(16)
        buffer.get(sessionId)
        val frameBits = buffer.short.toInt() and 0xFFFF
        // Rounds partial bytes up, so a declared length of 0 bits gives 0 bytes and is rejected on
        // the next line.
        val frameBytes = ((frameBits + 7) / 8)
        if (frameBytes < 1 || data.size < 20 + frameBytes) return null
        // The first frame byte becomes the offset and the rest becomes the payload. For a frame
        // built by createSdsTransferFrame with "hi", this gives 48 bits, 6 bytes, offset 0x82
        // (130), and a 5-byte payload of 0x04, the reference, 1, 'h', 'i'.
        val offset = buffer.get().toInt() and 0xFF
        val payloadLen = frameBytes - 1
        val payload = if (payloadLen > 0) ByteArray(payloadLen).also { buffer.get(it) } else ByteArray(0)

        return SdsTransferFrame(sessionId, offset, payload)
    }

    fun parseShortTransfer(data: ByteArray): ShortTransferMessage? {
        // 26 bytes covers header, session, source and destination; the 32 trailing bytes the
        // builder writes are not required or read.
        if (data.size < 26) return null
        val buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
        val messageClass = buffer.get()
        val messageType = buffer.get()
        if (messageClass != MSG_CLASS_CALL_CONTROL || messageType != CALL_STATE_SHORT_TRANSFER.toByte()) return null

        val sessionId = ByteArray(16)
        buffer.get(sessionId)
        // Masking with 0xFFFF_FFFF reads the ID as unsigned, so 0xFFFFFFFF becomes 4294967295
        // rather than -1.
        val source = buffer.int.toLong() and 0xFFFF_FFFFL
        val destination = buffer.int.toLong() and 0xFFFF_FFFFL
        return ShortTransferMessage(sessionId, source, destination)
    }

    fun parseCallControl(data: ByteArray): CallControlMessage? {
        if (data.size < 18) return null
        val buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
        val messageClass = buffer.get()
        val messageType = buffer.get()
        // Only the class is checked here; the type selects the branch below, and unrecognized
        // types become Unknown instead of null.
        if (messageClass != MSG_CLASS_CALL_CONTROL) return null

        val sessionId = ByteArray(16)
        buffer.get(sessionId)

        return when (messageType.toInt()) {
            CALL_STATE_GROUP_TX -> {
                // GroupTx needs 30 bytes through the reserved short. The priority byte, the
                // following byte and the short are read signed, so 0xFF priority becomes -1.
                if (data.size < 30) return null
                CallControlMessage.GroupTx(
                    sessionId,
                    buffer.int.toLong() and 0xFFFF_FFFFL,
                    buffer.int.toLong() and 0xFFFF_FFFFL,
                    buffer.get().toInt(),
                    buffer.get().toInt(),
                    buffer.short.toInt()
                )
            }

            CALL_STATE_GROUP_IDLE -> {
                // The dispatcher byte is optional and read signed; a bare 18-byte message gives 0.
                val dispatcher = if (data.size > 18) buffer.get().toInt() else 0
                CallControlMessage.GroupIdle(sessionId, dispatcher)
            }

            CALL_STATE_SETUP_REQUEST,
            CALL_STATE_SETUP_ACCEPT,
            CALL_STATE_SETUP_REJECT,
            CALL_STATE_CALL_ALERT,
            CALL_STATE_CONNECT_REQUEST,
            CALL_STATE_CONNECT_CONFIRM,
            CALL_STATE_CALL_RELEASE -> {
                val calling: Long
                val called: Long
                val transmissionGrant: Int
                val transmissionRequestPermission: Int
                val callTimeout: Int

                // The addresses are read only when both fit, which leaves the buffer at offset 26;
                // otherwise it stays at 18 and both default to 0.
                if (data.size >= 26) {
                    calling = buffer.int.toLong() and 0xFFFF_FFFFL
                    called = buffer.int.toLong() and 0xFFFF_FFFFL
                } else {
                    calling = 0
                    called = 0
                }

                if (data.size >= 69) {
                    // 32 baytlık bloğun ardındaki alanlar
                    buffer.position(58)
                    buffer.get()
                    buffer.get()
                    buffer.get()
                    transmissionGrant = buffer.get().toInt() and 0xFF
                    transmissionRequestPermission = buffer.get().toInt() and 0xFF
                    buffer.get()
                    buffer.get()
                    buffer.get()
                    buffer.get()
                    callTimeout = buffer.get().toInt() and 0xFF
                } else {
                    // For 27 to 68 bytes, the grant and permission are read from offsets 26 and
                    // 27, right after the addresses. Messages shorter than 26 bytes never satisfy
                    // this check, so they get zeros.
                    if (data.size >= 27) {
                        transmissionGrant = buffer.get().toInt() and 0xFF
                        transmissionRequestPermission = if (data.size >= 28) buffer.get().toInt() and 0xFF else 0
                    } else {
                        transmissionGrant = 0
                        transmissionRequestPermission = 0
                    }
                    callTimeout = 0
                }

                CallControlMessage.CircularCall(
                    sessionId,
                    messageType.toInt(),
                    calling,
                    called,
                    transmissionGrant,
                    transmissionRequestPermission,
                    callTimeout
                )
            }

            CALL_STATE_SHORT_TRANSFER -> {
                if (data.size < 26) return null
                CallControlMessage.ShortTransfer(
                    sessionId,
                    buffer.int.toLong() and 0xFFFF_FFFFL,
                    buffer.int.toLong() and 0xFFFF_FFFFL
                )
            }

            CALL_STATE_SIMPLEX_GRANTED -> {
                // Each optional byte is read unsigned only when the data reaches offset 18 or 19;
                // a 20-byte message from createCircularGrantMessage supplies both.
                val grantByte = if (data.size > 18) buffer.get().toInt() and 0xFF else 0
                val permissionByte = if (data.size > 19) buffer.get().toInt() and 0xFF else 0
                CallControlMessage.SimplexGranted(sessionId, grantByte, permissionByte)
            }

            CALL_STATE_SIMPLEX_IDLE -> {
                val grantByte = if (data.size > 18) buffer.get().toInt() and 0xFF else 0
                val permissionByte = if (data.size > 19) buffer.get().toInt() and 0xFF else 0
                CallControlMessage.SimplexIdle(sessionId, grantByte, permissionByte)
            }

            else -> CallControlMessage.Unknown(sessionId, messageType.toInt())
        }
    }

    // Ses frame üretimi (Brew voice taşıması için type 0)
    fun createVoiceFrame(sessionId: ByteArray, encodedAudio: ByteArray): ByteArray {
        val buffer = ByteBuffer.allocate(16 + 2 + 2 + encodedAudio.size).order(ByteOrder.LITTLE_ENDIAN)
        buffer.put(MSG_CLASS_FRAME)
        buffer.put(FRAME_TYPE_TRAFFIC_CHANNEL.toByte())
        buffer.put(sessionId)

        // Declares whole bytes only, so a 36-byte encoded frame is sent as 288 bits in a 56-byte
        // message.
        val frameBits = encodedAudio.size * 8
        buffer.putShort(frameBits.toShort())
        buffer.put(encodedAudio)
        return buffer.array()
    }

    fun parseVoiceFrame(data: ByteArray): VoiceFrame? {
        if (data.size < 20) return null
        val buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
        val messageClass = buffer.get()
        val messageType = buffer.get()
        if (messageClass != MSG_CLASS_FRAME || messageType != FRAME_TYPE_TRAFFIC_CHANNEL.toByte()) return null

        val sessionId = ByteArray(16)
        buffer.get(sessionId)
        val frameBits = buffer.short.toInt() and 0xFFFF
        val frameBytes = (frameBits + 7) / 8
        // Exactly the declared bytes are copied, so any bytes after them are ignored. For example,
        // 274 bits copy 35 bytes.
        if (data.size < 20 + frameBytes) return null

        val audio = ByteArray(frameBytes)
        buffer.get(audio)
        return VoiceFrame(sessionId, audio)
    }

    fun generateSessionId(): ByteArray {
        val uuid = UUID.randomUUID()
        // No order is set, so the UUID halves are written big-endian, unlike the little-endian
        // fields elsewhere.
        val buffer = ByteBuffer.allocate(16)
        buffer.putLong(uuid.mostSignificantBits)
        buffer.putLong(uuid.leastSignificantBits)
        return buffer.array()
    }
}
