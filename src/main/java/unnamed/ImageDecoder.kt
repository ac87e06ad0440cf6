package unnamed

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** The AES-CBC key, IV and padding ("none" or "pkcs7") of an encrypted image. */
class ImageDecoder(
    @JvmField val keyBytes: ByteArray,
    @JvmField val ivBytes: ByteArray,
    @JvmField val padding: String,
) {
    fun decrypt(data: ByteArray): ByteArray {
        val cipher = Cipher.getInstance(if (padding == "pkcs7") "AES/CBC/PKCS5Padding" else "AES/CBC/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(keyBytes, "AES"), IvParameterSpec(ivBytes))
        return cipher.doFinal(data)
    }
}
