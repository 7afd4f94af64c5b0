/*
 * Renders the message as plain text in the hint font, so it matches hint labels, while the
 * modifier lets the caller place it.
 */
package com.evneto.client.ui.field

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.evneto.client.ui.theme.LocalCustomColorsPalette
import com.evneto.client.ui.theme.fonts

/**
 * A field's validation message, in the palette's error colour.
 */
@Composable
fun ErrorLabel(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = LocalCustomColorsPalette.current.error,
        style = MaterialTheme.typography.fonts.hintFont
    )
}
