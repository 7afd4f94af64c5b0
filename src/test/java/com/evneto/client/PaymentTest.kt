package com.evneto.client

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.evneto.example.Host
import com.evneto.standin.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaymentTest {
    @get:Rule val rule = createEmptyComposeRule()
    private var server: StandInServer? = null

    @After fun stop() { server?.stop() }

    @Test
    fun paymentSucceedsAndReturnsOk() {
        val server = StandInServer("success").also { server = it }
        val activity = Host.start(Host.options(server).build(), "abcdabcdabcd")
        rule.waitForText("Signing in to your bank")
        server.proceed()
        rule.waitForText("Done, you paid!")
        rule.onNodeWithText("Finish").performScrollTo().performClick()
        rule.waitUntil(5_000) { Host.finished(activity) }
        val result = Host.result(activity)!!
        assertEquals("OK", result.result)
        assertEquals("abcdabcdabcd", result.operationID)
    }
}
