/*
 * Runs the "form", "onetap" and "inactivity" scenarios through the Compose UI and checks what
 * reaches the test server. Each test calls start with a scenario name, waits for a screen text,
 * and then acts on nodes that it finds by tag, placeholder text or content description. Submitted
 * answers are read back from the last FORM_RESPONSE the server received, decoded with Gson into
 * id-to-value pairs. The terms test needs real text metrics and finds the opened WebView by
 * walking every window root through reflection.
 */
package com.evneto.client

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.click
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.core.view.children
import com.evneto.khenshin.protocol.FormResponse
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class FormTest : FlowTest() {
    /**
     * Matches an editable node that shows the given placeholder text and scrolls it on screen, so
     * the caller can type into it or tap it.
     */
    private fun field(placeHolder: String) = rule.onNode(hasSetTextAction() and hasText(placeHolder)).performScrollTo()

    /**
     * Waits up to five seconds for any FORM_RESPONSE and then maps the latest one from id to
     * value. associate keeps the last value when an id repeats, and a missing value stays null. A
     * caller that expects a second response must first wait for the count to reach two, as
     * oneTapChoicesSubmitAtOnce does, or this returns the earlier response at once.
     */
    private fun answers(): Map<String, String?> {
        rule.waitUntil(5_000) { server.last("FORM_RESPONSE") != null }
        return Gson().fromJson(server.last("FORM_RESPONSE"), FormResponse::class.java).answers.associate { it.id to it.value }
    }

    @Test
    fun everyItemIsFilledInAndTheAnswerSentOnce() {
        start("form")
        rule.waitForText("Sign in to your bank")
        // There are two matches. One of them is the clickable bank choice picked further down,
        // which is why that click also requires hasClickAction.
        rule.onAllNodesWithText("Demo Bank").assertCountEquals(2)
        rule.onNodeWithText("Use your online banking password").assertExists()
        assertEquals(0.25f, state().currentProgress)
        // With nothing filled in, the form is invalid, so Continue starts disabled and is expected
        // to enable only after every item below is filled.
        rule.onNodeWithText("Continue").performScrollTo().assertIsNotEnabled()
        // The RUT is typed without dots or dash. "123456785" ends in check digit 5, which the
        // validator accepts, and the answer keeps the digits exactly as typed.
        rule.onNodeWithTag("RutField").performScrollTo().performTextInput("123456785")
        field("you@example.com").performTextInput("ana@example.com")
        field("Your password").performTextInput("secret1")
        rule.onNodeWithTag("otp").performScrollTo().performTextInput("123456")
        field("Type the letters").performTextInput("XK9")
        // The two coordinate fields produce one answer: "12" and "34" come back joined as "12|34"
        // under the card id.
        rule.onNodeWithTag("coord1").performScrollTo().performTextInput("12")
        rule.onNodeWithTag("coord2").performScrollTo().performTextInput("34")
        rule.onNodeWithText("Savings 456").performScrollTo().performClick()
        rule.onNode(hasText("Demo Bank") and hasClickAction()).performScrollTo().performClick()
        // The three toggles each go from off to on, and the answers hold accept, notify and
        // consent as "true".
        rule.onNodeWithTag("checkbox").performScrollTo().performClick()
        rule.onNodeWithTag("switch").performScrollTo().performClick()
        rule.onNodeWithTag("headerCheckbox").performScrollTo().performClick()
        rule.onNodeWithText("Continue").performScrollTo().assertIsEnabled().performClick()
        // separator and fees take no input here but still appear in the answers with an empty
        // string, so the expected map must list them.
        assertEquals(
            mapOf("rut" to "123456785", "email" to "ana@example.com", "password" to "secret1", "otp" to "123456",
                "challenge" to "XK9", "card" to "12|34", "separator" to "", "account" to "456", "bank" to "demo",
                "accept" to "true", "notify" to "true", "consent" to "true", "fees" to ""),
            answers()
        )
        rule.waitForText("Done, you paid!")
        // Reaching the done page must not resend the answers; exactly one FORM_RESPONSE is
        // counted.
        assertEquals(1, server.received.count { it.type == "FORM_RESPONSE" })
    }

    @Test
    fun validationMessagesShowUnderTheFieldsAndHoldTheButton() {
        start("form")
        rule.waitForText("Sign in to your bank")
        // "12345678-0" has the wrong check digit, because 5 is the matching one, so the RUT
        // message appears.
        rule.onNodeWithTag("RutField").performScrollTo().performTextInput("12345678-0")
        rule.waitForText("Not a valid RUT")
        field("you@example.com").performTextInput("ana@")
        rule.waitForText("Not a valid email")
        field("Your password").performTextInput("abc")
        rule.waitForText("At least 4 characters")
        // The two clicks leave the checkbox unchecked after it has been touched, and that brings
        // up "You must accept".
        rule.onNodeWithTag("checkbox").performScrollTo().performClick()
        rule.onNodeWithTag("checkbox").performClick()
        rule.waitForText("You must accept")
        // A width above zero shows that the message is laid out on screen, not just present in the
        // semantics tree.
        assertTrue(rule.onNodeWithText("You must accept").fetchSemanticsNode().size.width > 0)
        rule.onNodeWithText("Continue").performScrollTo().assertIsNotEnabled()
    }

    @Test
    fun oneTapChoicesSubmitAtOnce() {
        start("onetap")
        rule.waitForText("Choose your bank")
        // "Companies" switches the list to another group of banks before the search.
        rule.onNodeWithText("Companies").performClick()
        field("Search your bank").performTextInput("tra")
        // Waiting for "Biz Bank" to vanish makes sure the "tra" filter has been applied before the
        // tap.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Biz Bank").fetchSemanticsNodes().isEmpty() }
        // Tapping a one-tap choice submits at once, with no Continue button involved.
        rule.onNodeWithText("Trade Bank").performClick()
        assertEquals(mapOf("bank" to "trade"), answers())
        rule.waitForText("Choose your account")
        rule.onNodeWithText("Checking 123").performClick()
        rule.waitUntil(5_000) { server.received.count { it.type == "FORM_RESPONSE" } == 2 }
        assertEquals(mapOf("account" to "123"), answers())
    }

    @Test
    fun rutKeyboardTypesIntoTheFocusedFieldAndGoesWithTheFocus() {
        start("form")
        rule.waitForText("Sign in to your bank")
        // Tapping the RUT field opens the app's own keypad, which is recognised by its K key.
        rule.onNodeWithTag("RutField").performScrollTo().performClick()
        rule.waitForText("K")
        for (key in "123456780") rule.onNode(hasText(key.toString()) and hasClickAction()).performClick()
        // The back key deletes the trailing 0, and typing 5 afterwards gives "123456785".
        rule.onNodeWithContentDescription("back_utility_key").performClick()
        rule.onNode(hasText("5") and hasClickAction()).performClick()
        rule.onNodeWithTag("RutField").assert(SemanticsMatcher.expectValue(SemanticsProperties.EditableText, androidx.compose.ui.text.AnnotatedString("123456785")))
        field("you@example.com").performClick()
        // Moving the focus to the email field must hide the keypad.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("K").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun passwordCanBeShownAndHidden() {
        start("form")
        rule.waitForText("Sign in to your bank")
        field("Your password").performTextInput("secret1")
        // While the password is hidden, the field carries the Password semantics key. After Show
        // is tapped, the button's description flips and the key disappears.
        rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.Password)).assertExists()
        rule.onNodeWithContentDescription("Show password").performScrollTo().performClick()
        rule.onNodeWithContentDescription("Hide password").assertExists()
        rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.Password)).assertDoesNotExist()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text metrics, to tap the link's words
    fun termsLinkOpensTheTermsPage() {
        start("form")
        rule.waitForText("Sign in to your bank")
        val terms = rule.onNodeWithText("terms of use", substring = true).performScrollTo()
        val layouts = mutableListOf<TextLayoutResult>()
        // The GetTextLayoutResult semantics action fills the list with the node's text layout,
        // which gives character positions to tap.
        terms.fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        // Taps the centre of the third-to-last character's box, which the test expects to lie
        // inside the link's words.
        terms.performTouchInput { click(layouts[0].getBoundingBox(layouts[0].layoutInput.text.length - 3).center) }
        rule.onNodeWithTag("termsPage").assertExists()
        // The WebView may appear after the terms page, so webView() is polled until it finds one.
        rule.waitUntil(5_000) { webView() != null }
        assertEquals("https://pay.example/terms", shadowOf(webView()).lastLoadedUrl)
    }

    @Test
    fun inactivityWarningAppearsAndItsButtonRestartsTheCountdown() {
        start("inactivity")
        rule.waitForText("Are you there?")
        rule.onNodeWithText("Go on paying").performClick()
        // After "Go on paying" the warning goes away, and it appearing again shows that the
        // countdown was restarted rather than stopped.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Are you there?").fetchSemanticsNodes().isEmpty() }
        rule.waitForText("Are you there?")
    }

    @Suppress("UNCHECKED_CAST")
    private fun webView(): WebView? {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
        fun find(view: View): WebView? = view as? WebView ?: (view as? ViewGroup)?.children?.firstNotNullOfOrNull { find(it) }
        return views.firstNotNullOfOrNull { find(it) }
    }
}
