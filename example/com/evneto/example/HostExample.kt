package com.evneto.example

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import com.evneto.standin.BiometricUser
import com.evneto.standin.StandInKeyStore
import com.evneto.standin.StandInServer
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The host example: starts the stand-in server with the scenario named by -Dscenario, starts
 * EvnetoActivity the way a merchant's app does, prints the texts of each new screen and saves it as
 * a PNG under target/host, lets the stand-in go on once a screen has been shown, accepts any
 * biometric prompt, and prints the EvnetoResult it gets back. It does not fill in forms. Run it with
 *   mvn -B test -Dtest=HostExample -Dscenario=success -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HostExample {
    @get:Rule val rule = createEmptyComposeRule()

    @Test
    fun run() {
        // The device parts Robolectric lacks: the keystore, and a user who accepts every biometric prompt.
        StandInKeyStore.install()
        BiometricUser.enroll(ApplicationProvider.getApplicationContext())
        val server = StandInServer(System.getProperty("scenario", "success"))
        val options = Host.options(server).skipExitPage(System.getProperty("skipExitPage", "true").toBoolean()).build()
        val activity = Host.start(options, System.getProperty("operationId", "abcdabcdabcd"))
        val out = File("target/host").apply { mkdirs() }
        var shown = listOf<String>()
        var screens = 0
        val deadline = System.currentTimeMillis() + 60_000
        while (!Host.finished(activity) && System.currentTimeMillis() < deadline) {
            rule.waitForIdle()
            if (BiometricUser.asked()) BiometricUser.accept()
            val texts = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
                .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
            if (texts != shown) {
                shown = texts
                screens++
                println("--- screen $screens: ${texts.joinToString(" | ")}")
                activity.onActivity { a ->
                    val view = a.window.decorView
                    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                    view.draw(Canvas(bitmap))
                    File(out, "screen-$screens.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                }
                Thread.sleep(1000)
                server.proceed()
            }
            Thread.sleep(200)
        }
        println("EvnetoResult: ${if (Host.finished(activity)) Host.result(activity) else "none, the screen is still open"}")
        server.stop()
    }
}
