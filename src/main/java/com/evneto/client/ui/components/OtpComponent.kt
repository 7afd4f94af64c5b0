/*
 * Keeps the typed code in remembered local state and filters each edit before accepting it. An
 * accepted edit updates the field and reports both validity and the raw value through isValid and
 * returnValue. A rejected edit changes nothing and reports nothing. The label sits above the field
 * and the hint below it.
 */
package com.evneto.client.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.evneto.client.ui.field.FieldLabel
import com.evneto.client.ui.field.HintLabel
import com.evneto.client.ui.theme.LocalCustomColorsPalette
import com.evneto.client.ui.theme.dimens
import com.evneto.client.ui.theme.fonts
import com.evneto.client.util.FieldUtils
import com.evneto.khenshin.protocol.FormItem

/**
 * A one-time code field. It takes at most formItem.length characters (digits only for a number
 * item) and is valid once it holds exactly that many; without a length any non-empty code is valid.
 */
@Composable
fun OtpComponent(
    formItem: FormItem,
    isValid: (Boolean) -> Unit = {},
    returnValue: (String) -> Unit = {}
) {
    // A missing length becomes 0, and the checks below treat any length of 0 or less as no limit;
    // a length of 6 caps the code at six characters.
    val length = formItem.length?.toInt() ?: 0
    // remember keeps the code across recompositions only, so the code starts empty each time this
    // component enters the composition.
    var code by remember { mutableStateOf("") }
    Column(
        verticalArrangement = Arrangement.spacedBy(MaterialTheme.dimens.dpVerySmall, Alignment.Top),
        horizontalAlignment = Alignment.Start
    ) {
        FieldLabel(formItem.label)
        OutlinedTextField(
            value = code,
            onValueChange = { value ->
                if ((length <= 0 || value.length <= length) && (formItem.number != true || value.all { it.isDigit() })) {
                    // The edit reaches this point only when it passes both filters. With length 6
                    // on a number item, "1234567" fails on length and "12a" fails on the letter,
                    // so the field keeps its previous value.
                    code = value
                    // With length 6, "12345" reports false and "123456" reports true; with no
                    // length, any non-empty code reports true.
                    isValid(value.isNotEmpty() && (length <= 0 || value.length == length))
                    // The value is returned even while it is invalid, so the caller always holds
                    // what is on screen.
                    returnValue(value)
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .testTag("otp"),
            singleLine = true,
            placeholder = {
                Text(
                    text = formItem.placeHolder ?: "",
                    color = LocalCustomColorsPalette.current.placeholder,
                    style = MaterialTheme.typography.fonts.regular16
                )
            },
            shape = MaterialTheme.shapes.small,
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = MaterialTheme.colorScheme.primary,
                unfocusedBorderColor = MaterialTheme.colorScheme.outline
            ),
            keyboardOptions = FieldUtils.getKeyboardOptions(formItem, false)
        )
        // The hint is passed as it is, even when it is null.
        HintLabel(formItem.hint)
    }
}
