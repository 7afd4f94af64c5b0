/*
 * Renders a full-width warning banner: a row with a warning icon followed by the given message,
 * both tinted with the palette's warning colour and sized from the theme's dimension and
 * typography locals. The preview composable only shows the banner with sample text.
 */
package com.evneto.client.ui.field

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.WarningAmber
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.Preview

import com.evneto.client.ui.theme.LocalCustomColorsPalette
import com.evneto.client.ui.theme.LocalDimensions
import com.evneto.client.ui.theme.fonts

@Composable
fun FormWarningField(
    text: String
) {
    // Modifier order matters here: clip comes first so the surface background is cut to the small
    // shape, the border precedes the background in the chain so it draws over it, and padding
    // comes last so the icon and text are inset inside the border.
    Row(
        Modifier
            .fillMaxWidth()
            .clip(shape = MaterialTheme.shapes.small)
            .border(
                width = LocalDimensions.current.dpInputFieldBorder,
                color = LocalCustomColorsPalette.current.warning,
                shape = MaterialTheme.shapes.small
            )
            .background(MaterialTheme.colorScheme.surface)
            .padding(
                horizontal = LocalDimensions.current.dpLarge,
                vertical = LocalDimensions.current.dpModeratelySmall,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = Icons.Default.WarningAmber,
            contentDescription = "Information",
            modifier = Modifier.size(LocalDimensions.current.dpLarge),
            tint = LocalCustomColorsPalette.current.warning
        )
        // The text's own dpMedium padding adds to the row's padding, so the message sits farther
        // from the icon and the edges than the icon does.
        Text(
            text = text,
            modifier = Modifier
                .padding(all = LocalDimensions.current.dpMedium),
            color = LocalCustomColorsPalette.current.warning,
            style = MaterialTheme.typography.fonts.formWarningText
        )
    }
}

@Preview(showBackground = false)
@Composable
fun FormWarningPreview() {
    FormWarningField(text = "Informacion")
}
