/*
 * Exercises the connection layer: recovering from an operation request that can't be decrypted,
 * starting a bank app on request, keeping cookies out of HTTP logs, and the offline snackbar
 * around a disconnect. The cookie test needs no UI. It runs a local JDK HttpServer and an OkHttp
 * client built with the same cookie jar and logging interceptor that the socket client uses.
 */
package com.evneto.client

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.evneto.client.socket.EvnetoCookieJar
import com.evneto.client.socket.EvnetoSocketIOClient
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ProtocolTest : FlowTest() {
    @Test
    fun undecryptableOperationRequestRecreatesTheSocket() {
        start("decrypt")
        // Uses a longer timeout, because recovery needs a second connection before the sign-in
        // page can appear.
        rule.waitForText("Signing in to your bank", timeoutMillis = 30_000)
        // Two distinct public keys mean the socket was rebuilt with fresh keys. A single
        // OPERATION_RESPONSE means the request that failed to decrypt was not answered.
        assertEquals(2, server.handshakes.map { it["clientPublicKey"] }.toSet().size)
        assertEquals(1, server.received.count { it.type == "OPERATION_RESPONSE" })
    }

    @Test
    fun openAuthorizationAppStartsTheBanksApp() {
        // Installs a launcher activity for the bank's package so that the launch intent resolves.
        installActivity(ComponentName("com.demobank.app", "com.demobank.app.Main"),
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        start("authapp")
        rule.waitForText("Waiting for your authorization")
        rule.waitForText("Authorize the payment in the Demo Bank app")
        rule.waitForText("Open your bank app to approve")
        var started: Intent? = null
        // startedActivity stays null until the app is launched, so it is polled and the first
        // intent found is kept.
        rule.waitUntil(5_000) { startedActivity()?.also { started = it } != null }
        assertEquals("com.demobank.app", started!!.component?.packageName)
    }

    @Test
    fun sessionCookiesStayOutOfTheLog() {
        val site = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // Port 0 picks a free port. The handler sets a cookie and sends headers with -1,
            // meaning no body.
            createContext("/") { it.responseHeaders.add("Set-Cookie", "session=s3cr3t"); it.sendResponseHeaders(200, -1); it.close() }
            start()
        }
        val client = OkHttpClient.Builder().cookieJar(EvnetoCookieJar()).addNetworkInterceptor(EvnetoSocketIOClient.LoggingInterceptor()).build()
        // The second call sends the stored cookie back from the jar, so the value is checked both
        // in Set-Cookie and in the Cookie request header.
        repeat(2) { client.newCall(Request.Builder().url("http://127.0.0.1:${site.address.port}/").build()).execute().close() }
        site.stop(0)
        // The two calls must give exactly four OKHTTP log lines.
        assertEquals(4, ShadowLog.getLogsForTag("OKHTTP").size)
        assertTrue(ShadowLog.getLogsForTag("OKHTTP").none { it.msg.contains("s3cr3t") })
    }

    @Test
    fun snackbarShowsWhileDisconnectedAndGoesOnReconnect() {
        start("disconnect")
        rule.waitForText("Order 1001")
        server.proceed()
        rule.waitForText("You are offline")
        rule.onNodeWithContentDescription("Menu").performClick()
        rule.onNodeWithText("No, keep paying").performClick()
        rule.waitForText("Signing in to your bank")
        rule.waitUntil(5_000) { rule.onAllNodesWithText("You are offline").fetchSemanticsNodes().isEmpty() }
        // This wait must fail: the snackbar has to stay away for three seconds after reconnecting.
        assertTrue(runCatching { rule.waitForText("You are offline", timeoutMillis = 3_000) }.isFailure)
    }
}
