/*
 * Tells the lazy grid how many columns each cell takes, using the span of the key at the same
 * index that RutKeyboardItemContent draws.
 */
package com.evneto.client.keyboard

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.runtime.State
import com.evneto.client.keyboard.model.Key

internal class RutKeyboardItemSpan(
    private val keys: State<List<Key>>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int
    ): GridItemSpan {
        // A key with span 1, which every shown key has, fills one column, and an out-of-range
        // index throws.
        return GridItemSpan(keys.value[index].span)
    }
}
