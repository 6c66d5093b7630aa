/*
 * Splits a voice buffer into parts. Control flags are bits 2–6 of byte 0, frame 1 is bytes 1–17
 * plus the top bit of byte 18, and frame 2 follows, shifted one bit left.
 */
package mimedex.tetralink.data.model

data class VoiceFrame(val sessionId: ByteArray, val voiceData: ByteArray) {

    /**
     * Control bit 0x02 is bit 3 of byte 0, so a byte 0 of 0x08 gives control 0x02 and flags frame
     * 1 as bad.
     */
    fun isBadFrame1(): Boolean = (this.getControlBits() and 0x02) != 0

    fun isBadFrame2(): Boolean = (this.getControlBits() and 0x04) != 0

    fun getFrame1(): ByteArray {
        if (voiceData.size < BrewProtocol.FRAME_BYTES) return ByteArray(18)

        val result = ByteArray(18)
        System.arraycopy(voiceData, 1, result, 0, 17)

        if (voiceData.size > 18) {
            // Only the top bit of byte 18 belongs to frame 1, and it lands in the top bit of the
            // last result byte.
            result[17] = (voiceData[18].toInt() and 0x80).toByte()
        }

        return result
    }

    fun getFrame2(): ByteArray {
        if (voiceData.size < BrewProtocol.FRAME_BYTES) return ByteArray(18)

        val result = ByteArray(18)

        for (i in 0 until 17) {
            if (i + 18 < voiceData.size) {
                val part1 = voiceData[i + 18].toInt() and 0xFF
                val part2 = if (i + 19 < voiceData.size) {
                    (voiceData[i + 19].toInt() and 0x80) shr 7
                } else {
                    0
                }

                // Result byte i takes the low seven bits of byte i+18 and the top bit of byte
                // i+19, and toByte drops the shifted-out bit.
                result[i] = ((part1 shl 1) or part2).toByte()
            }
        }

        result[17] = 0

        return result
    }

    fun getControlBits(): Int {
        return if (voiceData.isNotEmpty()) {
            (voiceData[0].toInt() shr 2) and 0x1F
        } else 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VoiceFrame) return false
        return sessionId.contentEquals(other.sessionId) && voiceData.contentEquals(other.voiceData)
    }

    override fun hashCode(): Int {
        var result = sessionId.contentHashCode()
        result = 31 * result + voiceData.contentHashCode()
        return result
    }
}
