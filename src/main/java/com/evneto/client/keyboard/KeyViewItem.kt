/*
 * Draws a single keyboard key as a full-width text button of the theme's larger height. A click
 * goes straight to the caller's onClick, so what the key does is decided by the caller.
 */
package com.evneto.client.keyboard

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.evneto.client.keyboard.model.Key
import com.evneto.client.keyboard.model.UtilityKey
import com.evneto.client.ui.theme.LocalDimensions
import com.evneto.client.ui.theme.fonts

/**
 * One key of the RUT keyboard: a utility key shows its icon, any other key its text.
 */
@Composable
fun KeyViewItem(modifier: Modifier, key: Key, onClick: () -> Unit) {
    TextButton(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .height(LocalDimensions.current.dpLarger)
    ) {
        // The type check smart-casts key to UtilityKey, which gives access to its icon.
        if (key is UtilityKey) {
            // The key's text becomes the icon's content description, so the key still has a spoken
            // name.
            Icon(imageVector = key.icon, contentDescription = key.text, tint = MaterialTheme.colorScheme.onSurface)
        } else {
            // Plain keys use the same onSurface colour as the icon tint above.
            Text(text = key.text, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.fonts.buttonText)
        }
    }
}
