/*
 * Checks each closing page and the result it hands back: failure, timeout, warning, must-continue,
 * success and manual transfer, plus restarting from the manual page. Pages are ended with
 * finish(), which taps Finish, and result() is read afterwards. The clipboard and started intents
 * are read back from the platform. Activities that an intent must resolve to are installed before
 * start.
 */
package com.evneto.client

import android.content.ClipboardManager
import android.content.ComponentName
import android.content.IntentFilter
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OutcomeTest : FlowTest() {
    /**
     * Returns the text of the first clip. If nothing was copied, toString turns the null text into
     * "null", so the assertion reports a mismatch instead of throwing.
     */
    private fun clipboard() = (ApplicationProvider.getApplicationContext<Context>()
        .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip?.getItemAt(0)?.text.toString()

    private fun finish() = rule.onNodeWithText("Finish").performScrollTo().performClick()

    @Test
    fun failurePageReturnsErrorWithItsReason() {
        start("failure")
        rule.waitForText("Payment not made")
        rule.onNodeWithText("Your bank refused the transfer").assertExists()
        rule.onNodeWithText("abcd-abcd-abcd td").assertExists()
        finish()
        val result = result()
        assertEquals("ERROR", result.result)
        assertEquals("TASK_DUMPED", result.errorDetail)
        assertEquals("The transfer could not be made", result.title)
    }

    @Test
    fun timeoutPageReturnsFormTimeout() {
        start("timeout")
        rule.waitForText("We closed your session")
        rule.onNodeWithText("0:00 Time!").assertExists()
        finish()
        assertEquals("FORM_TIMEOUT", result().errorDetail)
    }

    @Test
    fun warningPageReturnsWarning() {
        start("warning")
        rule.waitForText("Your transfer is not confirmed yet")
        rule.onNodeWithText("Payment being checked").assertExists()
        finish()
        val result = result()
        assertEquals("WARNING", result.result)
        assertEquals("TASK_NOTIFICATION_ERROR", result.errorDetail)
    }

    @Test
    fun mustContinuePageCopiesAndSharesTheLinkAndReturnsContinue() {
        // Registers a chooser activity so that the share intent resolves under Robolectric and can
        // be read back with startedActivity.
        installActivity(ComponentName("android", "com.android.internal.app.ChooserActivity"),
            IntentFilter(Intent.ACTION_CHOOSER).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        start("mustcontinue")
        rule.waitForText("This payment needs other signers")
        // The link sits inside a longer text, hence the substring match; tapping it copies only
        // the bare link.
        rule.onNodeWithText("https://pay.example/info/abcdabcdabcd", substring = true).performClick()
        assertEquals("https://pay.example/info/abcdabcdabcd", clipboard())
        rule.onNodeWithContentDescription("Share").performClick()
        // The chooser wraps the real share intent in EXTRA_INTENT, and that intent's EXTRA_TEXT
        // holds the message with the link.
        val shared = startedActivity()!!
        assertEquals(Intent.ACTION_CHOOSER, shared.action)
        assertEquals("Complete the payment at https://pay.example/info/abcdabcdabcd",
            shared.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT))
        finish()
        val result = result()
        assertEquals("CONTINUE", result.result)
        assertEquals("https://pay.example/info/abcdabcdabcd", result.continueUrl)
    }

    @Test
    fun operationCodeIsCopiedWithoutDashes() {
        start("success")
        rule.waitForText("Order 1001")
        server.proceed()
        server.proceed()
        rule.waitForText("Done, you paid!")
        // The page shows the code with dashes, but the copy must hold the twelve raw characters.
        rule.onNodeWithTag("copyButton").performScrollTo().performClick()
        assertEquals("abcdabcdabcd", clipboard())
    }

    @Test
    fun manualTransferOpensTheBankPageAndReturns() {
        start("manual")
        rule.waitForText("This bank only takes manual transfers")
        // This single tap both ends the flow with BANK_WITHOUT_AUTOMATON and starts a VIEW intent
        // for the bank page.
        rule.onNodeWithText("Pay by manual transfer").performScrollTo().performClick()
        val result = result()
        assertEquals("BANK_WITHOUT_AUTOMATON", result.errorDetail)
        val opened = startedActivity()!!
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://pay.example/manual?fallback=true", opened.dataString)
    }

    @Test
    fun restartGivesAFreshSessionFromTheStart() {
        start("manual")
        rule.waitForText("This bank only takes manual transfers")
        rule.onNodeWithText("Pay with another bank").performScrollTo().performClick()
        // "Pay with another bank" restarts the session, which shows up as a second handshake and a
        // second OPERATION_RESPONSE.
        rule.waitUntil(10_000) { server.handshakes.size == 2 }
        rule.waitForText("This bank only takes manual transfers")
        assertEquals(2, server.received.count { it.type == "OPERATION_RESPONSE" })
        assertEachSessionHadItsOwnKeys()
    }

    /**
     * Two handshakes with two distinct public keys show that the restart made a new key pair
     * instead of reusing the first.
     */
    private fun assertEachSessionHadItsOwnKeys() =
        assertEquals(2, server.handshakes.map { it["clientPublicKey"] }.toSet().size)
}
