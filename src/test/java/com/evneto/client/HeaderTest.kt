/*
 * Checks how host options shape the page chrome: the theme, colour overrides, the top bar title or
 * image, a host-supplied XML header, and whether the logo, details link and footer are visible.
 * Each test passes a builder block to start and waits for the order text. It then inspects the
 * screen through Compose semantics or, for colours and status bar appearance, through the
 * activity's window inside read. The class sets native graphics mode so that drawn pixels carry
 * real colours.
 */
package com.evneto.client

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.TextView
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.view.WindowInsetsControllerCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HeaderTest : FlowTest() {
    /**
     * Draws the whole decor view into an ARGB bitmap of the view's own size and returns one pixel,
     * so x and y must lie within the view. The tests sample (5, 5) for the top bar and (5, 700)
     * for the page background.
     */
    private fun pixel(x: Int, y: Int): Int = read {
        val view = it.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        bitmap.getPixel(x, y)
    }

    /**
     * True when the status bar icons are set for a light background.
     */
    private fun lightBars(): Boolean = read { WindowInsetsControllerCompat(it.window, it.window.decorView).isAppearanceLightStatusBars }

    @Test
    fun darkThemeWithColourOverrides() {
        // The override changes only the top bar container colour; the page below keeps the dark
        // theme background.
        start("success") { theme(EvnetoOptions.Theme.DARK).colors(EvnetoColors.Builder().topBarContainer(0xFF0057B8.toInt()).build()) }
        rule.waitForText("Order 1001")
        assertFalse(lightBars())
        assertEquals(0xFF0057B8.toInt(), pixel(5, 5))
        assertEquals(0xFF1D1B1E.toInt(), pixel(5, 700))
    }

    @Test
    fun lightThemeGivesLightBarsAndAWhitePage() {
        start("success") { theme(EvnetoOptions.Theme.LIGHT) }
        rule.waitForText("Order 1001")
        assertTrue(lightBars())
        assertEquals(0xFFFFFFFF.toInt(), pixel(5, 700))
    }

    @Test
    @Config(qualifiers = "+night")
    fun systemThemeFollowsTheNightMode() {
        // With no theme option given, the night qualifier alone yields the same dark bars and
        // background as the explicit DARK theme.
        start("success")
        rule.waitForText("Order 1001")
        assertFalse(lightBars())
        assertEquals(0xFF1D1B1E.toInt(), pixel(5, 700))
    }

    @Test
    fun topBarShowsTheTitle() {
        start("success") { topBarTitle("My Store") }
        rule.waitForText("My Store")
        // Once a title is set, the package name must not appear anywhere as text.
        rule.onAllNodesWithText("com.evneto.client").fetchSemanticsNodes().let { assertTrue(it.isEmpty()) }
    }

    @Test
    fun topBarShowsTheImageResourceOverTheTitle() {
        // With an image resource set, the title is used only as the image's content description
        // and is not shown as text.
        start("success") { topBarTitle("My Store").topBarImageResourceId(R.drawable.settingsbig).topBarImageScale(1.5f) }
        rule.waitForText("Order 1001")
        rule.onNodeWithContentDescription("My Store").assertExists()
        assertTrue(rule.onAllNodesWithText("My Store").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun hostXmlHeaderReplacesTheBuiltInOne() {
        start("success") {
            // Uses the platform two-line list layout as the host header. The ids say which
            // TextViews receive the merchant name and the formatted amount.
            header(EvnetoHeader(headerLayoutId = android.R.layout.simple_list_item_2, merchantNameId = android.R.id.text1, amountId = android.R.id.text2))
        }
        // Polls the host TextView through read, with a longer timeout, until the merchant name
        // lands in it.
        rule.waitUntil(15_000) { text(android.R.id.text1) == "Demo Shop" }
        assertEquals("$10.990", text(android.R.id.text2))
        assertTrue(rule.onAllNodesWithText("AMOUNT TO PAY").fetchSemanticsNodes().isEmpty())
    }

    /**
     * Returns the text of the TextView with this id in the activity, or null when no view has that
     * id.
     */
    private fun text(id: Int): String? = read { it.findViewById<TextView>(id)?.text?.toString() }

    @Test
    fun merchantLogoAndPaymentDetailsCanBeHidden() {
        start("success") { showMerchantLogo(false).showPaymentDetails(false).showFooter(false) }
        rule.waitForText("Order 1001")
        rule.onNodeWithTag("merchantInfoImage").assertDoesNotExist()
        assertTrue(rule.onAllNodesWithText("See details").fetchSemanticsNodes().isEmpty())
        assertTrue(rule.onAllNodesWithText("Powered by Evneto").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun logoDetailsAndFooterShowByDefault() {
        start("success")
        rule.waitForText("Order 1001")
        rule.onNodeWithTag("merchantInfoImage").assertExists()
        rule.onNodeWithText("See details").assertExists()
        rule.onNodeWithText("Powered by Evneto").assertExists()
    }

    @Test
    fun detailsLinkOpensTheMerchantDialog() {
        start("success")
        rule.waitForText("Order 1001")
        rule.onNodeWithText("See details").performClick()
        rule.waitForText("Payment details")
        for (text in listOf("Recipient", "Subject", "Description", "Two tickets", "Amount")) rule.onNodeWithText(text).assertExists()
        rule.onNodeWithText("Close").performClick()
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Payment details").fetchSemanticsNodes().isEmpty() }
    }
}
