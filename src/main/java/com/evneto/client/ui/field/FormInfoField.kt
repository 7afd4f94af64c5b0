/*
 * Draws a read-only notice for forms: a full-width row with rounded corners and a border, holding
 * an info icon and a message. The border, icon and text all share the theme palette's info color.
 * A preview shows the notice under the app theme in light and dark modes.
 */
package com.evneto.client.ui.field

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.Preview
import com.evneto.client.EvnetoColors
import com.evneto.client.EvnetoOptions
import com.evneto.client.ui.theme.EvnetoTheme
import com.evneto.client.ui.theme.dimens
import com.evneto.client.ui.theme.fonts
import com.evneto.client.ui.theme.LocalCustomColorsPalette
import com.evneto.client.ui.theme.LocalDimensions

/**
 * Takes only the message text. Colors, sizes and font are read from the enclosing theme, so the
 * look follows whichever theme wraps the call.
 */
@Composable
fun FormInfoField(text: String) {
    // Padding comes last in the chain, so it sits inside the border and keeps the content off the
    // outline. The border uses the same rounded shape as the clip, so it follows the clipped
    // corners.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(MaterialTheme.dimens.dpVerySmall))
            .border(
                width = MaterialTheme.dimens.dpInputFieldBorder,
                color = LocalCustomColorsPalette.current.info,
                shape = RoundedCornerShape(LocalDimensions.current.dpVerySmall)
            )
            .padding(
                horizontal = LocalDimensions.current.dpVeryMedium,
                vertical = LocalDimensions.current.dpModeratelySmall
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The content description gives screen readers a label for the icon.
        Icon(
            imageVector = Icons.Outlined.Info,
            contentDescription = "Information",
            modifier = Modifier
                .size(LocalDimensions.current.dpDetailSectionRowSpacer),
            tint = LocalCustomColorsPalette.current.info
        )
        // This padding applies on every side and adds to the row's padding, so the text sits
        // farther from the icon and the border than the icon does.
        Text(
            text = text,
            modifier = Modifier.padding(LocalDimensions.current.dpMedium),
            color = LocalCustomColorsPalette.current.info,
            style = MaterialTheme.typography.fonts.labelFont
        )
    }
}


@Preview(name = "Light Mode", showBackground = true)
@Preview(name = "Dark Mode", showBackground = true, uiMode = UI_MODE_NIGHT_YES)
@Composable
fun FormInfoPreview() {
    // With the SYSTEM theme, each preview annotation's uiMode chooses light or dark.
    EvnetoTheme(theme = EvnetoOptions.Theme.SYSTEM, colors = EvnetoColors.Builder().build()) {
        FormInfoField(
            text = "This is a Info Field"
        )
    }
}
