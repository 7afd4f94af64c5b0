/*
 * Draws a full-width linear progress bar filled to the given fraction, in the theme's primary
 * colour over a surface-coloured track, and previews it half full.
 */
package com.evneto.client.ui.field

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview

@Composable
fun ProgressField(progress: Float, modifier: Modifier = Modifier) {
    // Progress goes in as a lambda, so the bar reads the current value when it draws; the test tag
    // lets UI tests find it.
    LinearProgressIndicator(
        progress = {
            progress
        },
        modifier = modifier
            .fillMaxWidth()
            .testTag("linearProgressIndicator"),
        color = MaterialTheme.colorScheme.primary,
        trackColor = MaterialTheme.colorScheme.surface,
    )
}

@Preview(showBackground = true)
@Composable
fun ProgressComponentPreview() {
    ProgressField(progress = 0.5f)
}
