/*
 * Pairs a checkbox with its title in one vertically centred row. It holds no state, so a tick only
 * calls setChecked, and the box changes only when the caller passes a new isChecked.
 */
package com.evneto.client.ui.components

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.evneto.client.ui.theme.fonts

/**
 * The "remember my credentials" checkbox; the caller keeps its state.
 */
@Composable
fun RememberValues(isChecked: Boolean, setChecked: (Boolean) -> Unit, title: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The testTag lets UI tests find and tick the box.
        Checkbox(
            checked = isChecked,
            onCheckedChange = setChecked,
            modifier = Modifier.testTag("rememberValues")
        )
        // The title is plain text and is not clickable, so only the box itself toggles.
        Text(
            text = title,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.fonts.checkboxText
        )
    }
}
