/*
 * Covers the main payment path of the "success" scenario: the handshake query, how the operation
 * id is sent back, page updates pushed by the server, the final result and cancelling from the
 * menu. Each server.proceed() lets the scripted flow move on one page, as the waits after it show.
 * result() reads what the flow handed back to the host.
 */
package com.evneto.client

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HostTest : FlowTest() {
    @Test
    fun paymentSucceedsAndReturnsOkWithItsEvents() {
        start("success")
        rule.waitForText("Order 1001")
        server.proceed()
        rule.waitForText("Signing in to your bank")
        rule.onNodeWithTag("linearProgressIndicator").assertExists()
        // The second proceed moves the flow from the sign-in page to the done page. Finish must
        // then be tapped before a result exists.
        server.proceed()
        rule.waitForText("Done, you paid!")
        rule.onNodeWithText("Finish").performScrollTo().performClick()
        val result = result()
        assertEquals("OK", result.result)
        assertEquals("abcdabcdabcd", result.operationID)
        assertEquals("https://shop.example/done", result.exitURL)
        // The result carries the server's events in order, here a single "paid" event.
        assertEquals(listOf(EvnetoEvent("2026-12-18T10:00:00Z", "paid", "info")), result.events.toList())
    }

    @Test
    fun handshakeCarriesTheClientsDetails() {
        start("success") { locale("es_CL") }
        rule.waitForText("Order 1001")
        val query = server.handshakes.first()
        // Each of these query keys must be present with a non-empty value. The key itself is the
        // assertion message, so a failure names the missing one.
        for (key in listOf("clientId", "clientPublicKey", "uiType", "userAgent", "appName", "appVersion", "capabilities")) {
            assertTrue(key, !query[key].isNullOrEmpty())
        }
        assertEquals("es_CL", query["locale"])
        assertEquals("payment", query["uiType"])
        assertEquals("Android", query["appOS"])
    }

    @Test
    fun operationIdOfTwelveCharactersIsSentAsOperationId() {
        start("success")
        rule.waitForText("Order 1001")
        // "abcdabcdabcd" is twelve characters long, so it is sent under operationID.
        assertEquals("""{"operationID":"abcdabcdabcd","type":"OPERATION_RESPONSE"}""", server.last("OPERATION_RESPONSE"))
    }

    @Test
    fun anyOtherIdIsSentAsOperationDescriptor() {
        // "shop-order-77" is not a twelve-character id, so it goes out as operationDescriptor
        // instead.
        start("success", operationId = "shop-order-77")
        rule.waitForText("Order 1001")
        assertEquals("""{"operationDescriptor":"shop-order-77","type":"OPERATION_RESPONSE"}""", server.last("OPERATION_RESPONSE"))
    }

    @Test
    fun siteOperationCompleteSetsBankAndAmount() {
        start("success")
        rule.waitForText("$10.990")
        server.proceed()
        // After the step, the amount on the page changes from $10.990 to $12.990 and the state's
        // bank is set.
        rule.waitForText("$12.990")
        assertEquals("Demo Bank", state().bank)
    }

    @Test
    fun skipExitPageReturnsAtOnce() {
        start("success") { skipExitPage(true) }
        rule.waitForText("Order 1001")
        // With skipExitPage on, the result is OK right after the second proceed, with no tap on
        // Finish.
        server.proceed()
        server.proceed()
        assertEquals("OK", result().result)
    }

    @Test
    fun abortFromTheMenuReturnsUserCanceled() {
        start("success")
        rule.waitForText("Order 1001")
        rule.onNodeWithContentDescription("Menu").performClick()
        // The menu opens a confirmation dialog, and only "Yes, leave" ends the payment.
        rule.onNodeWithText("No, keep paying").assertExists()
        rule.onNodeWithText("Yes, leave").performClick()
        val result = result()
        assertEquals("ERROR", result.result)
        assertEquals("USER_CANCELED", result.errorDetail)
        assertEquals("Payment canceled", result.title)
        assertEquals("abcdabcdabcd", result.operationID)
    }
}
