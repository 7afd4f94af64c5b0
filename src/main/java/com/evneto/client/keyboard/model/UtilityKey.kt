/*
 * Defines keys that show an icon instead of a character. Each is a singleton pairing a Material
 * outlined icon with a text identifier from KeysConstants, and each keeps the default span of 1.
 */
package com.evneto.client.keyboard.model

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.KeyboardBackspace
import androidx.compose.material.icons.outlined.KeyboardReturn
import androidx.compose.ui.graphics.vector.ImageVector
import com.evneto.client.keyboard.data.KeysConstants

/**
 * Code that needs the icon must check for UtilityKey, because Key exposes only text and span.
 */
sealed class UtilityKey(
    val icon: ImageVector,
    override val text: String,
    override val span: Int = 1
) : Key {
    object Backspace : UtilityKey(
        icon = Icons.Outlined.KeyboardBackspace, text = KeysConstants.BACK_SPACE_KEY
    )

    object Clear : UtilityKey(
        icon = Icons.Outlined.Delete, text = KeysConstants.CLEAR_KEY
    )

    object Return : UtilityKey(
        icon = Icons.Outlined.KeyboardReturn, text = KeysConstants.RETURN_KEY
    )
}
