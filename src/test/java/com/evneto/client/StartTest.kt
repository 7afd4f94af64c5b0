package com.evneto.client

import android.content.Intent
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val rule = createEmptyComposeRule()

    @Test
    fun startsOnTheEncryptionScreen() {
        val options = EvnetoOptions.Builder().serverUrl("http://127.0.0.1:9").build()
        val intent = Intent().setClassName(ApplicationProvider.getApplicationContext(), "com.evneto.client.EvnetoActivity")
            .putExtra("evnetoOptionsExtra", options)
            .putExtra("evnetoOperationIdExtra", "abcdabcdabcd")
        ActivityScenario.launch<EvnetoActivity>(intent).use {
            rule.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertExists()
        }
    }
}
