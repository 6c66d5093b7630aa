package unnamed

/**
 * Formats one byte as two lowercase hex digits, for DigestAuth's MD5 hex.
 */
object ByteFormatter : (Byte) -> CharSequence {
    override fun invoke(b: Byte): CharSequence = "%02x".format(b)
}
