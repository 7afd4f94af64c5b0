/*
 * Renders an optional form label as text in the theme's label font, drawing nothing when the text
 * is null or blank; the default colour is the colour scheme's onSurface.
 */
package com.evneto.client.ui.field

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import com.evneto.client.ui.theme.fonts

/**
 * Field Label
 * */
@Composable
fun FieldLabel(
    text: String?,
    textColor: Color = MaterialTheme.colorScheme.onSurface
){
    text?.let {
        if(it.isNotBlank()){
            Text(
                text = it,
                color = textColor,
                style = MaterialTheme.typography.fonts.labelFont
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun FieldLabelPreview() {
    // Preview with a sample, non-blank label.
    FieldLabel("The label")
}
