/*
 * Renders one cell of a lazy grid of keys. The cell's index picks a key from the observed list,
 * and a KeyViewItem is drawn at a quarter of the available width. RutKeyboardItemSpan sizes the
 * same indexes.
 */
package com.evneto.client.keyboard

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.evneto.client.EvnetoUiState
import com.evneto.client.keyboard.model.Key

internal class RutKeyboardItemContent(
    private val uiState: State<EvnetoUiState>,
    private val keys: State<List<Key>>,
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ) {
        // The index must lie within keys.value. Reading the State here makes the cell recompose
        // when the list changes.
        val key = keys.value[index]
        KeyViewItem(
            modifier = Modifier.fillMaxWidth(fraction = 0.25f), key = key
        ) {
            // uiState.value is read when this lambda runs, not at composition, so processKeys gets
            // the state current at that moment.
            processKeys(key, uiState.value)
        }
    }
}
