/*
 * Draws one horizontal dashed line across the available width on a Canvas that is exactly as tall
 * as the stroke.
 */
package com.evneto.client.ui.field

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.platform.LocalDensity

/**
 * A full-width dashed divider; thickness and dash length are in pixels.
 */
@Composable
fun DashedLineField(color: Color, thickness: Float, dashLength: Float) {
    // Pixels are converted to dp for the layout height; for example, 3px at density 1.5 gives 2dp.
    val height = with(LocalDensity.current) { thickness.toDp() }
    Canvas(
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
    ) {
        // The line runs through the vertical middle, and equal on and off intervals make the
        // dashes and the gaps both dashLength pixels long.
        drawLine(
            color = color,
            start = Offset(0f, size.height / 2),
            end = Offset(size.width, size.height / 2),
            strokeWidth = thickness,
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(dashLength, dashLength))
        )
    }
}
