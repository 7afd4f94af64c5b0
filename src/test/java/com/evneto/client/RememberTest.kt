/*
 * Checks that ticking "remember values" stores form answers once a biometric prompt is accepted
 * and fills them in on the next payment. It also checks that unticking the box deletes them and
 * that cancelling the prompt stores nothing. BiometricUser is enrolled before each test and
 * answers the prompt. stored reads straight from the encrypted preferences, so the assertions see
 * what was actually written.
 */
package com.evneto.client

import android.content.Context
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.text.AnnotatedString
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import androidx.test.core.app.ApplicationProvider
import com.evneto.standin.BiometricUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RememberTest : FlowTest() {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Runs before each test, ahead of any start call.
     */
    @Before fun enroll() = BiometricUser.enroll(context)

    /** A value as PreferencesManager keeps it: encrypted, under the bank's prefix. */
    private fun stored(key: String): String? {
        // The encrypted file's name is itself kept in plain preferences. Null here means nothing
        // has been stored yet.
        val file = context.getSharedPreferences("evneto_preferences", Context.MODE_PRIVATE)
            .getString("evneto_secure_preferences_filename", null) ?: return null
        // The master key is built with AES-256-GCM and requires user authentication, with a
        // validity of 5 * 60 = 300 seconds.
        val masterKey = MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .setUserAuthenticationRequired(true, 5 * 60).build()
        return EncryptedSharedPreferences.create(context, file, masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM).getString(key, null)
    }

    /**
     * Runs one payment with remembering ticked and two fields filled, lets answer settle the
     * prompt, waits for the done page and then calls stop() so that a later start begins fresh.
     */
    private fun fillAndSubmit(answer: () -> Unit) {
        start("remember")
        rule.waitForText("Sign in to your bank")
        rule.onNodeWithTag("rememberValues").performScrollTo().performClick()
        rule.onNodeWithTag("RutField").performScrollTo().performTextInput("123456785")
        rule.onNode(hasSetTextAction() and hasText("you@example.com")).performScrollTo().performTextInput("ana@example.com")
        rule.onNodeWithText("Continue").performScrollTo().performClick()
        // After Continue, the flow waits on the biometric prompt. answer either accepts or cancels
        // it.
        rule.waitUntil(5_000) { BiometricUser.asked() }
        answer()
        rule.waitForText("Done, you paid!")
        stop()
    }

    @Test
    fun acceptedPromptStoresTheValuesTheNextPaymentFillsThemAndUncheckingDeletesThem() {
        fillAndSubmit { BiometricUser.accept() }
        // The stored values may appear after the done page, so the test waits for them.
        rule.waitUntil(5_000) { stored("Demo Bank-rut") != null }
        assertEquals("123456785", stored("Demo Bank-rut"))
        assertEquals("ana@example.com", stored("Demo Bank-email"))

        start("remember")
        rule.waitForText("Sign in to your bank")
        // On the second run the prompt comes right after start, and the saved RUT only fills in
        // once the prompt is accepted.
        rule.waitUntil(5_000) { BiometricUser.asked() }
        BiometricUser.accept()
        rule.waitUntil(5_000) {
            rule.onNodeWithTag("RutField").fetchSemanticsNode().config.getOrNull(SemanticsProperties.EditableText)?.text == "123456785"
        }
        rule.onNode(hasSetTextAction() and hasText("ana@example.com")).assertExists()
        rule.onNodeWithTag("rememberValues").performScrollTo().performClick()
        // Unticking removes both stored values; the test waits for the RUT first and then checks
        // the email.
        rule.waitUntil(5_000) { stored("Demo Bank-rut") == null }
        assertNull(stored("Demo Bank-email"))
    }

    @Test
    fun cancelledPromptStoresNothing() {
        fillAndSubmit { BiometricUser.cancel() }
        assertNull(stored("Demo Bank-rut"))
    }
}
