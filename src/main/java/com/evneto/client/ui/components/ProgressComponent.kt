package com.evneto.client.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import com.evneto.client.EvnetoViewModel

/**
 * Draws a full-width linear progress bar from the view model's UI state, with the caller's
 * modifier applied before the width and test tag.
 */
@Composable
fun ProgressComponent(
    modifier: Modifier = Modifier,
    evnetoViewModel: EvnetoViewModel = viewModel()
) {
    // collectAsState subscribes to uiState, so each new state recomposes the bar.
    val evnetoUiState by evnetoViewModel.uiState.collectAsState()

    // Progress is passed as a lambda so the indicator reads currentProgress itself; for example,
    // 0.25f fills a quarter of the track.
    LinearProgressIndicator(
        progress = { evnetoUiState.currentProgress }, // Progreso de 0f a 1f
        modifier = modifier
            .fillMaxWidth()
            .testTag("linearProgressIndicator"),
        color = MaterialTheme.colorScheme.primary,
        trackColor = MaterialTheme.colorScheme.surface
    )
}

/**
 * Shows the bar with the default modifier and view model on a background.
 */
@Preview(showBackground = true)
@Composable
fun ProgressComponentPreview() {
    // The preview gets its EvnetoViewModel from viewModel(), so that view model has to be buildable
    // without arguments.
    ProgressComponent()
}
