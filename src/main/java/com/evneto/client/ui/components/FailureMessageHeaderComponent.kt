/*
 * Renders a vertically stacked failure message: an optional icon, title, subtitle and warning
 * body, centred horizontally and spaced evenly. Each of the four parameters is nullable and
 * independently controls whether its section appears, so callers can show any subset in a fixed
 * order. A preview composes the header inside the library theme with every slot filled.
 */
package com.evneto.client.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.evneto.client.EvnetoColors
import com.evneto.client.EvnetoOptions
import com.evneto.client.ui.field.FormWarningField
import com.evneto.client.ui.theme.EvnetoTheme
import com.evneto.client.ui.theme.LocalDimensions
import com.evneto.client.ui.theme.fonts

/**
 * The FailureMessageHeaderComponent displays `icon`, `title`, `subtitle` and `body`
 */
@Composable
fun FailureMessageHeaderComponent(
    icon: ImageVector? = null,
    title: String? = null,
    subtitle: String? = null,
    body: String? = null
) {
    // Spacing applies only between the children actually emitted, so omitted sections leave no
    // gaps; the bottom padding separates the whole header from what follows.
    Column(
        modifier = Modifier
            .padding(bottom = LocalDimensions.current.dpMedium),
        verticalArrangement = Arrangement.spacedBy(LocalDimensions.current.dpMedium),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Icon failure
        if (icon != null) {
            // Appears only when an icon is passed; size and tint come from the theme dimensions
            // and colour scheme rather than the caller.
            Icon(
                imageVector = icon,
                contentDescription = "Error icon",
                modifier = Modifier
                    .size(LocalDimensions.current.dpFailureIconSize),
                tint = MaterialTheme.colorScheme.tertiary
            )
        }

        // Title failure
        if (title != null) {
            // The check is on null, not on emptiness, so an empty title still adds an empty Text
            // and its spacing slot.
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.fonts.failureTitle
            )
        }

        // SubTitle failure
        if (subtitle != null) {
            // This extra bottom padding stacks with the column spacing, so the gap below the
            // subtitle is twice dpMedium when a body follows.
            Text(
                text = subtitle,
                modifier = Modifier.padding(
                    bottom = LocalDimensions.current.dpMedium
                ),
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.fonts.successSubTitle
            )
        }

        // Body Failure
        if (body != null) {
            // The body is delegated to FormWarningField instead of a plain Text, which gives it
            // the warning field's presentation.
            FormWarningField(body)
        }

    }
}

/**
 * Preview renders in the IDE only and needs no runtime data.
 */
@Preview(name = "Light Mode", showBackground = true)
@Composable
fun FailureMessageHeaderPreview() {
    // Uses the system theme setting and default colours built from an empty builder.
    EvnetoTheme(
        EvnetoOptions.Theme.SYSTEM,
        EvnetoColors.Builder().build()) {
        // Empty strings are non-null, so all four sections render and the preview shows the full
        // layout and spacing.
        FailureMessageHeaderComponent(
            icon = Icons.Default.Info,
            title = "",
            subtitle = "",
            body = ""
        )
    }
}
