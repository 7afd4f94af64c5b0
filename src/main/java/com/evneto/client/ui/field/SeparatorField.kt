package com.evneto.client.ui.field

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.evneto.khenshin.protocol.FormItem

/**
 * A divider between groups of form items, under its optional label. It takes no input, so it is
 * always valid and answers an empty value.
 */
@Composable
fun SeparatorField(formItem: FormItem, isValid: (Boolean) -> Unit, returnValue: (String) -> Unit) {
    isValid(true)
    returnValue("")
    Column {
        FieldLabel(formItem.label)
        HorizontalDivider(color = MaterialTheme.colorScheme.outline)
    }
}
