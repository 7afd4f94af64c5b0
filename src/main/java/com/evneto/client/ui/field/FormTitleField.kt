/*
 * Shows a title line in the theme's onSurface color with the successTitle style from the theme's
 * fonts, with a preview showing sample text.
 */
package com.evneto.client.ui.field

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.evneto.client.ui.theme.fonts

@Composable
fun FormTitleField(text: String) {
    // With no width modifier, the Text is only as wide as its longest line, so centering is
    // visible only when wrapped lines differ in length.
    Text(
        text = text,
        color = MaterialTheme.colorScheme.onSurface,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.fonts.successTitle,
    )
}

@Preview(showBackground = true)
@Composable
fun FormTitlePreview() {
    FormTitleField("Titulo")
}
