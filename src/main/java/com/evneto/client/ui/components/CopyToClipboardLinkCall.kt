/*
 * Holds a copy link's arguments so that CopyToClipboardLink can be rendered later by invoking the
 * object like a function, which must happen inside a composition.
 */
package com.evneto.client.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign

internal class CopyToClipboardLinkCall(
    private val text: String,
    private val textToCopy: String,
    private val background: Color,
    private val textAlign: TextAlign,
) {
    @Composable
    operator fun invoke() {
        CopyToClipboardLink(text, textToCopy, background, textAlign)
    }
}
