package unnamed

/** A run of AES-CTR encrypted bytes in the source file: where it starts, how long it is, its IV. */
class CipherRange(@JvmField val start: Long, @JvmField val length: Long, @JvmField val iv: ByteArray)
