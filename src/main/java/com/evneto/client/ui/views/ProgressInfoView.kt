/*
 * Renders a loading state: an indeterminate circular spinner above a message, stacked and centered
 * in a full-width column of fixed height whose padding, spacing and sizes all come from theme
 * dimensions.
 */
package com.evneto.client.ui.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.evneto.client.ui.theme.dimens
import com.evneto.client.ui.theme.LocalDimensions

@Composable
fun ProgressInfoView(
    message: String,
    modifier: Modifier = Modifier
) {
    // The caller's modifier is not used on this column but on the message Text below, so the
    // column's size and padding stay fixed by the theme.
    Column(
        modifier = Modifier
            .padding(
                horizontal = MaterialTheme.dimens.dpLarge,
                vertical = MaterialTheme.dimens.resultPagePaddingHorizontal
            )
            .fillMaxWidth()
            .height(MaterialTheme.dimens.progressInfoHeight),
        verticalArrangement = Arrangement.spacedBy(
            LocalDimensions.current.dpLarge,
            Alignment.CenterVertically
        ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With no progress value given, the indicator spins indefinitely, and spacedBy keeps it
        // one dpLarge gap from the text while the pair stays vertically centered.
        CircularProgressIndicator(
            modifier = Modifier
                .width(LocalDimensions.current.dpBigIconMessagePadding),
            color = MaterialTheme.colorScheme.primary, // Color del indicador
            strokeWidth = LocalDimensions.current.dpSmall, // Grosor de la línea
            trackColor = MaterialTheme.colorScheme.surface
        )
        Text(
            text = message,
            modifier = modifier,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

@Preview(showBackground = true)
@Composable
fun ProgressInfoViewPreview() {
    // The preview passes no modifier, so only the theme sizing applies.
    ProgressInfoView(
        message = "Autorizando transferencia"
    )
}
