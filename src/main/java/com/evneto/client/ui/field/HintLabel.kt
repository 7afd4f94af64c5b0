/*
 * Shows an optional hint as plain onSurface text in the theme's hint font.
 */
package com.evneto.client.ui.field

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.evneto.client.ui.theme.fonts

@Composable
fun HintLabel(text: String?) {
    // Null, empty or whitespace-only text emits nothing, so the hint takes no space in the layout.
    if (text.isNullOrBlank()) return

    Text(
        text = text,
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.fonts.hintFont
    )
}

@Preview(showBackground = true)
@Composable
fun HintLabelPreview() {
    HintLabel(text = "Error")
}
