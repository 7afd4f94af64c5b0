/*
 * Wraps the footer text in a full-width row that centres it both ways, with the theme's large
 * padding above and below.
 */
package com.evneto.client.ui.field

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.evneto.client.ui.theme.LocalDimensions
import com.evneto.client.ui.theme.fonts

/**
 * The footer line under every screen, centred in the footer font.
 */
@Composable
fun FooterField(text: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = LocalDimensions.current.dpLarge),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The colour is read from the active colour scheme, so the footer follows the light and
        // dark schemes.
        Text(
            text = text,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.fonts.footerText
        )
    }
}
