/*
 * Builds a plain-text Android share intent from the params' message, title and description, wraps
 * it in a system chooser, and passes it to a generic icon composable that starts it when tapped.
 * The icon takes its size and tint from theme composition locals.
 */
package com.evneto.client.ui.components

import android.content.Intent

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.IosShare
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview

import com.evneto.client.ui.theme.LocalCustomColorsPalette
import com.evneto.client.ui.theme.LocalDimensions

@Composable
fun ShareButtonComponent(params: InteractiveIconsComponentParams) {
    // EXTRA_TEXT carries the shared body, while the subject and title extras are only hints that
    // receiving apps may ignore.
    val sendIntent: Intent = Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_TEXT, params.message)
        putExtra(Intent.EXTRA_SUBJECT, params.title)
        putExtra(Intent.EXTRA_TITLE, params.description)
        type = "text/plain"
    }
    // A null title lets the system show its default chooser heading.
    val shareIntent = Intent.createChooser(sendIntent, null)

    BotonIconoConIntent(
        icon = Icons.Default.IosShare,
        contentDescription = "Share",
        intent = shareIntent
    )
}

@Composable
fun BotonIconoConIntent(
    icon: ImageVector,
    contentDescription: String,
    intent: Intent
) {
    // Read during composition because the click lambda runs outside it and cannot read
    // LocalContext.
    val context = LocalContext.current

    Icon(
        modifier = Modifier
            .height(LocalDimensions.current.iconSize)
            .width(LocalDimensions.current.iconSize)
            .clickable {
                // Only launch when some activity can handle the intent
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                }
            },
        imageVector = icon,
        contentDescription = contentDescription,
        tint = LocalCustomColorsPalette.current.hintTextColor,
    )
}

@Preview(showBackground = true)
@Composable
fun ShareButtonComponentPreview() {
    // The three strings are passed by position, so their roles follow the params constructor's
    // order.
    ShareButtonComponent(
        InteractiveIconsComponentParams(
            "body title",
            "title",
            "description",
        )
    )
}
