/*
 * Shows an icon stacked above a text message, centred horizontally, with sizes and spacing taken
 * from LocalDimensions and colors from the MaterialTheme color scheme. The preview wraps the
 * component in EvnetoTheme, which provides the dimensions, colors and fonts it reads.
 */
package com.evneto.client.ui.components

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.tooling.preview.Preview

import com.evneto.client.EvnetoColors
import com.evneto.client.EvnetoOptions
import com.evneto.client.ui.theme.EvnetoTheme
import com.evneto.client.ui.theme.LocalDimensions
import com.evneto.client.ui.theme.fonts

@Composable
fun BigIconMessageComponent(
    icon: ImageVector,
    message: String,
) {
    // The vertical padding adds space above and below the whole block, while spacedBy(dpLarge)
    // sets only the gap between the icon and the text.
    Column(
        modifier =
            Modifier.padding(
                vertical = LocalDimensions.current.dpBigIconMessagePadding,
            ),
        verticalArrangement = Arrangement.spacedBy(LocalDimensions.current.dpLarge),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon is tinted with onSurfaceVariant while the message uses onSurface, and its size
        // comes from dpHuge.
        Icon(
            imageVector = icon,
            contentDescription = "",
            modifier = Modifier.size(LocalDimensions.current.dpHuge),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )

        Text(
            text = message,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.fonts.bigIconMessageText,
        )
    }
}

/**
 * Both previews render the same content, once in the default mode and once with the night UI mode.
 */
@Preview(name = "Light Mode", showBackground = true)
@Preview(
    name = "Dark Mode",
    showBackground = true,
    uiMode = UI_MODE_NIGHT_YES,
)
@Composable
fun BigIconMessagePreview() {
    // EvnetoTheme with the SYSTEM theme and default-built EvnetoColors supplies what the component
    // reads from the theme.
    EvnetoTheme(theme = EvnetoOptions.Theme.SYSTEM, colors = EvnetoColors.Builder().build()) {
        BigIconMessageComponent(
            icon = Icons.Outlined.Info,
            message = "Ocurrió un error, intenta nuevamente",
        )
    }
}
