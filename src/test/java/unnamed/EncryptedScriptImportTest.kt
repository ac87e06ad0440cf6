package unnamed

import kotlinx.coroutines.runBlocking
import okio.ByteString.Companion.toByteString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Importing an encrypted ("WBXJS1.") source script: no key ships with the app, so each is refused with its reason. */
@RunWith(RobolectricTestRunner::class)
class EncryptedScriptImportTest {
    @get:Rule val folder = TemporaryFolder()

    private fun refusal(manager: ModuleManager, script: String): String? = runBlocking {
        try {
            manager.importScript(script, "")
            fail("imported: $script")
            null
        } catch (e: IllegalStateException) {
            e.message
        }
    }

    @Test fun encryptedScriptsAreRefusedWithTheirReason() {
        val manager = ModuleManager(folder.root)
        val payload = ByteArray(40).also { it[0] = 1 }
        val body = payload.toByteString().base64Url().trimEnd('=')
        // A well-formed package (BOM and blank lines around it are trimmed) stops at its key number.
        assertEquals("此 BelsaRa 版本不支持加密脚本的密钥编号", refusal(manager, "\uFEFF \nWBXJS1.$body\n"))
        // Padding, a non-canonical last character and a bad alphabet are format errors.
        val format = "BelsaRa 加密脚本的 Base64URL 格式无效"
        assertEquals(format, refusal(manager, "WBXJS1.$body=="))
        assertEquals(format, refusal(manager, "WBXJS1." + body.dropLast(1) + "B"))
        assertEquals(format, refusal(manager, "WBXJS1." + body.replace('A', '+')))
        // Too short to hold header, tag and a body byte.
        assertEquals("BelsaRa 加密脚本无正文或超过 2 MB 限制", refusal(manager, "WBXJS1." + ByteArray(29).toByteString().base64Url().trimEnd('=')))
        // Another format version is recognised as encrypted but not supported.
        assertEquals("此 BelsaRa 版本不支持该加密脚本格式", refusal(manager, "WBXJS2.$body"))
        assertTrue(manager.sources.isEmpty())
    }
}
