/*
 * Shows a Material 3 alert dialog with a title, a centered body holding the message text and an
 * SVG image, and confirm and dismiss buttons built from MainButtonComponent with primary and
 * surface colors.
 */
package com.evneto.client.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.evneto.client.ui.theme.LocalDimensions
import com.evneto.client.ui.theme.dimens
import com.evneto.client.util.SvgAsyncImage

@Composable
fun AlertDialogComponent(
    onDismissRequest: () -> Unit,
    dismissText: String,
    confirmText: String,
    onConfirmation: () -> Unit,
    dialogTitle: String,
    dialogText: String
) {
    // The corner radius comes from the theme's dimens, so the dialog's rounding follows the
    // theme's size scale.
    val shape = RoundedCornerShape(MaterialTheme.dimens.dpModeratelySmall)
    // The same onDismissRequest handler runs both for the dismiss button and for closing the
    // dialog by back press or tapping outside, so callers cannot tell these apart; only the
    // confirm button calls onConfirmation.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            MainButtonComponent(
                text = confirmText,
                true,
                colors = ButtonDefaults.buttonColors(MaterialTheme.colorScheme.primary, MaterialTheme.colorScheme.onPrimary),
                onConfirmation
            )
        },
        dismissButton = {
            MainButtonComponent(
                text = dismissText,
                true,
                colors = ButtonDefaults.buttonColors(MaterialTheme.colorScheme.surface, MaterialTheme.colorScheme.onSurfaceVariant),
                onDismissRequest
            )
        },
        title = {
            Text(text = dialogTitle)
        },
        text = {

            Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(text = dialogText)
                // This spacing is read from LocalDimensions.current, while the shape reads
                // MaterialTheme.dimens.
                Spacer(modifier = Modifier.height(LocalDimensions.current.dpExtraMedium))
                // Every dialog loads this same remote SVG asynchronously, whatever the parameters.
                SvgAsyncImage("https://static-assets.example/img/ufo.svg")
            }

        },
        shape = shape
    )
}

@Preview(showBackground = true)
@Composable
fun AlertDialogComponentPreview() {
    // The body text is empty here, so the preview's body shows only the spacer and the image.
    AlertDialogComponent(
        onDismissRequest = {}, dismissText = "No, continuar pagando", confirmText = "Sí, salir del pago",
        onConfirmation = {}, "¿Quieres salir del pago?", ""
    )
}
