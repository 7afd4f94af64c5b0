/*
 * Renders a form switch with its label, hint and a possibly delayed required-state error, and
 * reports validity and value to the caller. The initial state comes from the form item. Validation
 * runs once at start and again on every toggle, and the result goes out through isValid and
 * returnValue. A coroutine refreshes currentTime each second and focus stamps lastTimeModified,
 * and FieldUtils weighs these with the error to decide whether the error label shows.
 */
package com.evneto.client.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import com.evneto.client.EvnetoViewModel
import com.evneto.client.ui.field.ErrorLabel
import com.evneto.client.ui.field.HintLabel
import com.evneto.client.ui.theme.LocalDimensions
import com.evneto.client.ui.theme.fonts
import com.evneto.client.util.FieldUtils
import com.evneto.client.util.ValidationUtils
import com.evneto.khenshin.protocol.FormItem
import java.util.Date
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

@Composable
fun SwitchFieldComponent(
    formItem: FormItem,
    isValid: (Boolean) -> Unit = {},
    returnValue: (String) -> Unit = {},
    evnetoViewModel: EvnetoViewModel = viewModel()
) {
    val evnetoUiState by evnetoViewModel.uiState.collectAsState()
    // Only the exact string "on" starts the switch checked; a null or any other default leaves it
    // off.
    var switchState by remember { mutableStateOf(formItem.defaultState == "on") }
    // Remembered without keys, so a later translator change in uiState does not redo this message
    // until the switch is toggled; an empty string means valid.
    var error by remember {
        mutableStateOf(
            ValidationUtils.validateCheckRequiredState(
                switchState,
                formItem,
                evnetoUiState.translator
            )
        )
    }

    var currentTime by remember { mutableLongStateOf(Date().time) }
    // Stays zero until the switch first gains focus, which is the only place it is updated here.
    var lastTimeModified by remember { mutableLongStateOf(0L) }

    // These run on every recomposition, including each one-second clock tick, so callers receive
    // the value repeatedly, not only when it changes.
    isValid(error.isEmpty())
    returnValue(switchState.toString())

    // Refresh the clock every second so the error display timing is re-evaluated
    LaunchedEffect(Unit) {
        val updateTime = 1.seconds
        // The loop ends only when the coroutine is cancelled as the component leaves composition.
        while (true) {
            delay(updateTime)
            currentTime = Date().time
        }
    }
    isValid(error.isEmpty())
    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surface)
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(
                LocalDimensions.current.dpExtraMedium,
                Alignment.Start
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Switch(modifier = Modifier
                .testTag("switch")
                .then(Modifier.onFocusChanged { state ->
                    if (state.hasFocus) {
                        lastTimeModified = Date().time
                    }
                }),
                checked = switchState,
                onCheckedChange = {
                    switchState = it
                    error = ValidationUtils.validateCheckRequiredState(
                        switchState,
                        formItem,
                        evnetoUiState.translator
                    )
                    isValid(error.isEmpty())
                    returnValue(switchState.toString())
                })
            Text(
                text = formItem.label ?: "",
                modifier = Modifier.testTag("label"),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.fonts.checkboxText
            )
        }
        HintLabel(formItem.hint)
        // The label appears only when FieldUtils judges, from the message and both timestamps,
        // that it should.
        if (FieldUtils.shouldDisplayError(error, lastTimeModified, currentTime)) {
            ErrorLabel(error, Modifier.align(Alignment.End))
        }
    }
}

@Preview(showBackground = true)
@Composable
fun SwitchFieldComposablePreview() {
    // There is no defaultState here, so this switch starts off; it also carries a hint.
    val formItemSwitch = FormItem().apply {
        id = "activate"
        label = "Delete on demand"
        hint = "Under your own risk"
    }
    // defaultState "on" with no hint, so this one starts checked.
    val formItemSwitchWithState = FormItem().apply {
        id = "activate"
        label = "Delete on demand"
        defaultState = "on"
    }

    Column {
        SwitchFieldComponent(formItemSwitch, {}, {})
        SwitchFieldComponent(formItemSwitchWithState, {}, {})
    }

}
