/*
 * A function object that, each time it is invoked, replaces the clipboard contents with the fixed
 * text given at construction.
 */
package com.evneto.client.ui.components

import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

internal class CopyToClipboardLinkClick(
    private val clipboardManager: ClipboardManager,
    private val textToCopy: String,
) : () -> Unit {
    override fun invoke() {
        clipboardManager.setText(AnnotatedString(textToCopy))
    }
}
