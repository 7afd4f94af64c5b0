/*
 * Renders the keys for entering a RUT as a three-column grid and sends each press to the field
 * updater held in the view model's UI state. The key list comes from KeysDataSource. The collected
 * UI state is read when a key is clicked. processKeys then maps the press to an edit: backspace
 * removes the last character, clear and return do nothing, and any other key appends its text.
 */
package com.evneto.client.keyboard

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import com.evneto.client.EvnetoColors
import com.evneto.client.EvnetoOptions
import com.evneto.client.EvnetoUiState
import com.evneto.client.EvnetoViewModel
import com.evneto.client.keyboard.data.KeysDataSource
import com.evneto.client.keyboard.model.Key
import com.evneto.client.keyboard.utilities.isBackspace
import com.evneto.client.keyboard.utilities.isClear
import com.evneto.client.keyboard.utilities.isReturn
import com.evneto.client.ui.theme.EvnetoTheme
import com.evneto.client.ui.theme.LocalDimensions

@Composable
fun RutKeyboardView(
    modifier: Modifier = Modifier,
    evnetoViewModel: EvnetoViewModel = viewModel()
) {
    // The key list is read once and kept across recompositions, so the grid shows whatever list
    // KeysDataSource held on first composition.
    val rutKeys = remember { mutableStateOf(KeysDataSource.rutKeys) }
    val keys by rememberUpdatedState(rutKeys.value)

    // Reading this delegated state inside the click lambda gets its current value at click time,
    // so a newly set rutFieldUpdater is used without rebuilding the items.
    val evnetoUiState by evnetoViewModel.uiState.collectAsState()

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
            .padding(
                horizontal = LocalDimensions.current.dpExtraSmall,
                vertical = LocalDimensions.current.dpExtraMedium
            )
    ) {
        // Each item is keyed by its key's text, so two keys with the same text would give
        // duplicate keys, which the lazy grid rejects.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = modifier.fillMaxWidth(),
            content = {
                items(
                    count = keys.size,
                    key = { keys[it].text },
                    span = { GridItemSpan(1) },
                    itemContent = {
                        KeyViewItem(
                            modifier = modifier,
                            key = keys[it],
                            onClick = { processKeys(key = keys[it], evnetoUiState = evnetoUiState) }
                        )
                    }
                )
            }
        )
    }
}

fun processKeys(key: Key, evnetoUiState: EvnetoUiState) {
    when {
        // With no rutFieldUpdater set, the safe calls make every key press a no-op.
        key.isBackspace() -> evnetoUiState.rutFieldUpdater?.removeLastChar?.invoke()
        // Clear and return are tested before the else branch so their text is never appended to
        // the field.
        key.isClear() || key.isReturn() -> {}
        else -> evnetoUiState.rutFieldUpdater?.appendText?.invoke(key.text)
    }
}

/**
 * These previews render the keyboard in light and dark mode.
 */
@Preview(showBackground = true, name = "Light Mode")
@Preview(showBackground = true, name = "Dark Mode", uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun KeyboardViewPreview() {
    EvnetoTheme(
        theme = EvnetoOptions.Theme.SYSTEM,
        colors = EvnetoColors.Builder().build()
    ) {
        // The preview gets its view model from the default viewModel().
        RutKeyboardView()
    }
}
