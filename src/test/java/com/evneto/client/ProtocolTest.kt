package com.evneto.client

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.ui.test.onAllNodesWithText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProtocolTest : FlowTest() {
    @Test
    fun undecryptableOperationRequestRecreatesTheSocket() {
        start("decrypt")
        rule.waitForText("Signing in to your bank", timeoutMillis = 30_000)
        assertEquals(2, server.handshakes.map { it["clientPublicKey"] }.toSet().size)
        assertEquals(1, server.received.count { it.type == "OPERATION_RESPONSE" })
    }

    @Test
    fun openAuthorizationAppStartsTheBanksApp() {
        installActivity(ComponentName("com.demobank.app", "com.demobank.app.Main"),
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        start("authapp")
        rule.waitForText("Waiting for your authorization")
        rule.waitForText("Authorize the payment in the Demo Bank app")
        rule.waitForText("Open your bank app to approve")
        var started: Intent? = null
        rule.waitUntil(5_000) { startedActivity()?.also { started = it } != null }
        assertEquals("com.demobank.app", started!!.component?.packageName)
    }

    @Test
    fun snackbarShowsWhileDisconnectedAndGoesOnReconnect() {
        start("disconnect")
        rule.waitForText("Order 1001")
        server.proceed()
        rule.waitForText("You are offline")
        rule.waitForText("Signing in to your bank")
        rule.waitUntil(5_000) { rule.onAllNodesWithText("You are offline").fetchSemanticsNodes().isEmpty() }
    }
}
