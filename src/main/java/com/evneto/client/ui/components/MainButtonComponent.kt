/*
 * Provides a full-width Compose button that locks itself after its first tap, and a preview of it.
 * The caller supplies the label, the colours and the enabled flag. The component adds its own
 * submitting flag, held with remember, so the button is clickable only while the caller allows it
 * and no tap has happened yet. Height and text style come from the theme's composition locals.
 */
package com.evneto.client.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.evneto.client.ui.theme.fonts
import com.evneto.client.ui.theme.LocalCustomColorsPalette
import com.evneto.client.ui.theme.LocalDimensions

@Composable
fun MainButtonComponent(
    text: String,
    enabled: Boolean,
    colors: ButtonColors,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Once clicked, the button stays disabled so the action runs only once
    var isSubmitting by remember { mutableStateOf(false) }
    // Both conditions must hold: enabled=true with isSubmitting=true gives false, so the caller
    // cannot re-enable a button that has already been tapped.
    val canClick = enabled && !isSubmitting

    // The flag is set before the caller's onClick runs, so the lock is already recorded even if
    // that callback throws.
    Button(
        onClick = {
            isSubmitting = true
            onClick()
        },
        modifier = modifier
            .fillMaxWidth()
            .height(LocalDimensions.current.dpExtraLarge),
        enabled = canClick,
        shape = MaterialTheme.shapes.small,
        colors = colors
    ) {
        Text(
            text = text,
            style = MaterialTheme.typography.fonts.buttonText,
        )
    }
}

@Preview(showBackground = true)
@Composable
fun MainButtonComponentPreview() {
    // The preview passes a no-op onClick, so tapping it only disables the button.
    MainButtonComponent(
        text = "Button",
        enabled = true,
        colors = ButtonDefaults.buttonColors(
            containerColor = LocalCustomColorsPalette.current.success,
            contentColor = LocalCustomColorsPalette.current.onSuccess
        ),
        onClick = {}
    )
}
