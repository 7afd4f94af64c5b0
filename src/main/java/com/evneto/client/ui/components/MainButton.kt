/*
 * Renders a full-width Material 3 button that disables itself after its first press, plus a
 * design-time preview. MainButton remembers a submitted flag; the click handler sets it before
 * calling the caller's onClick, and nothing in this code clears it again.
 */
package com.evneto.client.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.evneto.client.ui.theme.LocalCustomColorsPalette
import com.evneto.client.ui.theme.LocalDimensions

@Composable
fun MainButton(
    text: String,
    enabled: Boolean,
    colors: ButtonColors,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Disables the button after the first click so it cannot be submitted twice
    var submitted by remember { mutableStateOf(false) }

    val shape = MaterialTheme.shapes.small
    val buttonModifier = modifier.fillMaxWidth()
    val dimens = LocalDimensions.current

    // The effective enabled value is the caller's flag AND not submitted: with enabled true, the
    // first click flips submitted to true, so enabled becomes false.
    Button(
        onClick = {
            submitted = true
            onClick()
        },
        modifier = buttonModifier.height(dimens.dpExtraLarge),
        enabled = enabled && !submitted,
        shape = shape,
        colors = colors
    ) {
        Text(
            text = text,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}


@Preview(showBackground = true)
@Composable
fun MainButtonPreview() {
    // The preview uses the palette's success and onSuccess colors, with a no-op onClick.
    MainButton(
        text = "Button",
        enabled = true,
        colors = ButtonDefaults.buttonColors(containerColor = LocalCustomColorsPalette.current.success, contentColor = LocalCustomColorsPalette.current.onSuccess),
        onClick = {}
    )
}
