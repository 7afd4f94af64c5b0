package com.evneto.client

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.test.core.app.ActivityScenario
import com.evneto.example.Host
import com.evneto.standin.StandInKeyStore
import com.evneto.standin.StandInServer
import org.junit.After
import org.junit.Rule

/** Waits until a node with this text is on screen. */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false, timeoutMillis: Long = 15_000) =
    waitUntil(timeoutMillis) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

/** A payment flow: the stand-in server plays a scenario and the host starts the activity. */
abstract class FlowTest {
    @get:Rule val rule = createEmptyComposeRule()
    lateinit var server: StandInServer
    lateinit var activity: ActivityScenario<Activity>

    fun start(scenario: String, operationId: String = "abcdabcdabcd", configure: EvnetoOptions.Builder.() -> Unit = {}) {
        StandInKeyStore.install()
        server = StandInServer(scenario)
        activity = Host.start(Host.options(server).apply(configure).build(), operationId)
    }

    /** Waits for the activity to end and gives the result it handed back. */
    fun result(): EvnetoResult {
        rule.waitUntil(10_000) { Host.finished(activity) }
        return Host.result(activity)!!
    }

    /** Reads something off the running activity, on its thread. */
    fun <T> read(block: (Activity) -> T): T {
        var value: T? = null
        activity.onActivity { value = block(it) }
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    /** Installs an app's activity that answers the filter, as if the device had it. */
    fun installActivity(component: ComponentName, filter: IntentFilter) =
        shadowOf(ApplicationProvider.getApplicationContext<Application>().packageManager).run {
            addActivityIfNotPresent(component)
            addIntentFilterForActivity(component, filter)
        }

    /** The next activity the client started outside itself. */
    fun startedActivity(): Intent? = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity

    fun state(): EvnetoUiState = read { ViewModelProvider(it as ViewModelStoreOwner)[EvnetoViewModel::class.java].uiState.value }

    @After fun stop() {
        if (::activity.isInitialized) activity.close()
        if (::server.isInitialized) server.stop()
    }
}
