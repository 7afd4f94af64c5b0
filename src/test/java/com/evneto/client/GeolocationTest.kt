/*
 * Checks the location step of the geolocation scenarios by counting the GEOLOCATION_RESPONSE
 * messages the server received. One response is expected when the permissions are already held and
 * one when an optional request is declined. None is expected when a mandatory request is declined
 * and the user then leaves, which returns USER_CANCELED.
 */
package com.evneto.client

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GeolocationTest : FlowTest() {
    private fun responses() = server.received.filter { it.type == "GEOLOCATION_RESPONSE" }

    @Test
    fun permissionHeldSendsOneResponse() {
        // Both location permissions are granted before start, so the test can wait directly for
        // the sign-in screen without tapping through a consent page.
        shadowOf(ApplicationProvider.getApplicationContext<Application>())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        start("geolocation")
        rule.waitForText("Signing in to your bank")
        // Robolectric has no Google Play services, so the fused provider yields no fix.
        assertEquals(listOf("""{"type":"GEOLOCATION_RESPONSE"}"""), responses().map { it.json })
    }

    @Test
    fun optionalRequestDeclinedStillSendsTheResponse() {
        start("geolocation")
        rule.waitForText("Demo Bank asks to check your location")
        // Declining an optional request still lets the flow go on, and exactly one response is
        // sent.
        rule.onNodeWithText("Do not share").performScrollTo().performClick()
        rule.waitForText("Signing in to your bank")
        assertEquals(1, responses().size)
    }

    @Test
    fun mandatoryRequestDeclinedShowsTheConsentErrorWhoseDeclineCancels() {
        start("geolocation-mandatory")
        rule.waitForText("Demo Bank asks to check your location")
        // On a mandatory request, declining leads to a second consent error page. Leaving from
        // that page ends the payment without sending any response.
        rule.onNodeWithText("Do not share").performScrollTo().performClick()
        rule.waitForText("Allow location access to go on")
        rule.onNodeWithText("Demo Bank needs your location to complete the payment.").assertExists()
        rule.onNodeWithText("Leave").performScrollTo().performClick()
        assertEquals("USER_CANCELED", result().errorDetail)
        assertEquals(0, responses().size)
    }
}
