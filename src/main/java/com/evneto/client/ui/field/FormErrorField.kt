/*
 * Shows a form error message as a full-width row with a rounded, error-coloured border, an outline
 * error icon and the message, or nothing at all when the message is null, empty or only
 * whitespace. The border, icon tint and text all read the same error colour from
 * LocalCustomColorsPalette, and every size comes from LocalDimensions, so both composition locals
 * must be provided. The preview does this by wrapping the field in EvnetoTheme.
 */
package com.evneto.client.ui.field

import android.content.res.Configuration
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ErrorOutline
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
import com.evneto.client.ui.theme.LocalCustomColorsPalette
import com.evneto.client.ui.theme.LocalDimensions

@Composable
fun FormErrorField(text: String?) {
    text?.let {
        if(it.isNotBlank()){
            // The same RoundedCornerShape(dpVerySmall) is used for clip and border so the clipped
            // area and the outline line up. Padding comes last, so it spaces the icon and text
            // inside the border.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(LocalDimensions.current.dpVerySmall))
                    .border(
                        LocalDimensions.current.dpInputFieldBorder,
                        LocalCustomColorsPalette.current.error,
                        RoundedCornerShape(LocalDimensions.current.dpVerySmall)
                    )
                    .padding(
                        horizontal = LocalDimensions.current.dpVeryMedium,
                        vertical = LocalDimensions.current.dpModeratelySmall
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ){
                Icon(
                    imageVector = Icons.Default.ErrorOutline,
                    contentDescription = "Information",
                    modifier = Modifier
                        .size(LocalDimensions.current.dpDetailSectionRowSpacer),
                    tint = LocalCustomColorsPalette.current.error,
                )
                // The text has its own dpMedium padding on every side, which adds to the row
                // padding and also keeps it apart from the icon.
                Text(
                    text = it,
                    modifier = Modifier
                        .padding(LocalDimensions.current.dpMedium),
                    color = LocalCustomColorsPalette.current.error,
                    style = MaterialTheme.typography.labelLarge
                )
            }
        }
    }
}

/**
 * Two stacked previews render the field in light and night UI mode, to check the error colour
 * against both backgrounds.
 */
@Preview(
    name = "Light Mode", showBackground = true,
)
@Preview(
    name = "Dark Mode", showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Composable
fun FormErrorPreview() {
    EvnetoTheme(theme = EvnetoOptions.Theme.SYSTEM,  colors = EvnetoColors.Builder().build()){
        FormErrorField(
            text = "The field has an error"
        )
    }
}
