/*
 * Draws a short text label as a pill: the text sits inside an outlined box with rounded corners,
 * and a small gap is left below it. The outer Column adds only that bottom gap, the Box draws the
 * border, and the Text's own padding keeps the border off the glyphs. A preview renders it with
 * sample text.
 */
package com.evneto.client.ui.field

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.evneto.client.ui.theme.dimens
import com.evneto.client.ui.theme.LocalDimensions

@Composable
fun FormPillField(text: String) {
    Column(
        modifier =
            Modifier.padding(
                bottom = LocalDimensions.current.dpExtraSmall,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // propagateMinConstraints is false, so the Text keeps its natural size and the border hugs
        // the text rather than stretching to any minimum from the parent.
        Box(
            modifier =
                Modifier.border(
                    width = MaterialTheme.dimens.dpInputFieldBorder,
                    color = MaterialTheme.colorScheme.outline,
                    shape = MaterialTheme.shapes.large,
                ),
            contentAlignment = Alignment.TopStart,
            propagateMinConstraints = false,
        ) {
            // This padding is applied inside the border, so it sets the space between outline and
            // text.
            Text(
                text = text,
                modifier = Modifier.padding(LocalDimensions.current.dpExtraSmall),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun FormPillPreview() {
    FormPillField("Demo Bank")
}
