/*
 * Checks that starting the "success" scenario first shows an indeterminate progress indicator with
 * the text about setting up an end-to-end encrypted session.
 */
package com.evneto.client

import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasProgressBarRangeInfo
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest : FlowTest() {
    @Test
    fun startsOnTheEncryptionScreen() {
        start("success")
        rule.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertExists()
        rule.waitForText("Setting up an end-to-end encrypted session")
    }
}
