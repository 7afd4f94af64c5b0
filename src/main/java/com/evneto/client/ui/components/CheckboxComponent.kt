/*
 * Draws one form checkbox with its label and decides, over time, whether to show a validation
 * error beneath it. The starting checked state comes from the form item's default, and each toggle
 * revalidates through ValidationUtils before reporting validity and value to the caller. A
 * once-per-second clock and the time of the last toggle are both passed to
 * FieldUtils.shouldDisplayError, so whether the error shows can change even when the user does
 * nothing.
 */
package com.evneto.client.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Checkbox
import androidx.compose.material3.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import com.evneto.client.EvnetoViewModel
import com.evneto.client.ui.field.ErrorLabel
import com.evneto.client.ui.theme.dimens
import com.evneto.client.ui.theme.fonts
import com.evneto.client.util.FieldUtils
import com.evneto.client.util.ValidationUtils
import com.evneto.khenshin.protocol.FormItem
import java.util.Date
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

@Composable
fun CheckboxComponent(
    formItem: FormItem,
    isValid: (Boolean) -> Unit = {},
    returnValue: (String) -> Unit = {},
    evnetoViewModel: EvnetoViewModel = viewModel()
) {
    // The translator is read from the latest collected UI state each time validation runs.
    val uiState = evnetoViewModel.uiState.collectAsState()
    // The box starts checked only when defaultState is exactly "on"; null or any other value
    // starts it unchecked.
    var isChecked by remember {
        mutableStateOf(formItem.defaultState == "on")
    }
    // Computed once from the starting state and kept across recompositions; after that it is
    // replaced only inside onCheckedChange.
    var error by remember {
        mutableStateOf(
            ValidationUtils.validateCheckRequiredState(
                isChecked,
                formItem,
                uiState.value.translator
            )
        )
    }
    var currentTime by remember { mutableLongStateOf(Date().time) }
    // Stays 0 until the first toggle, so shouldDisplayError can tell an untouched field from an
    // edited one.
    var lastModificationTime by remember { mutableLongStateOf(0) }

    // Refresh the current time every second so the error display timing is re-evaluated
    LaunchedEffect(Unit) {
        // Runs until the composable leaves composition, which cancels the coroutine.
        while (true) {
            delay(1.seconds)
            currentTime = Date().time
        }
    }

    // These run on every recomposition of this function, including those caused by each clock
    // tick. The parent therefore learns the starting validity and value before any toggle.
    isValid(error.isEmpty())
    // The value is reported as the string "true" or "false".
    returnValue(isChecked.toString())

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(
                MaterialTheme.dimens.dpMedium,
                Alignment.Start
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Turning off the minimum touch-target enforcement stops the checkbox from being
            // padded to the larger interactive size, which keeps it closer to its label.
            CompositionLocalProvider(
                LocalMinimumInteractiveComponentEnforcement provides false
            ) {
                // The order matters: the new state and timestamp are stored first, so validation
                // and both callbacks see the value the user just set.
                Checkbox(
                    checked = isChecked,
                    onCheckedChange = {
                        isChecked = it
                        lastModificationTime = Date().time
                        error = ValidationUtils.validateCheckRequiredState(
                            isChecked,
                            formItem,
                            uiState.value.translator
                        )
                        isValid(error.isEmpty())
                        returnValue(isChecked.toString())
                    },
                    modifier = Modifier.testTag("checkbox")
                )
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // A null label is shown as empty text.
                Text(
                    text = formItem.label ?: "",
                    modifier = Modifier.testTag("label"),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.fonts.checkboxText
                )
            }
        }
        // The clock ticks make this check run again every second, with no input needed from the
        // user.
        if (FieldUtils.shouldDisplayError(error, lastModificationTime, currentTime)) {
            ErrorLabel(error)
        }
    }
}

/**
 * Shows both starting cases side by side: defaultState null gives an unchecked box, and "on" gives
 * a checked one.
 */
@Preview(showBackground = true)
@Composable
fun CheckboxFieldComposablePreview() {
    val formItem = FormItem()
    formItem.id = "terms"
    formItem.placeHolder = "Enter your password"
    formItem.label = "Accept terms"
    formItem.hint = "Use simple letters"
    formItem.defaultState = null

    val formItemSelected = FormItem()
    formItemSelected.id = "terms"
    formItemSelected.placeHolder = "Enter your password"
    formItemSelected.label = "Selected Accept terms"
    formItemSelected.hint = "Use simple letters"
    formItemSelected.defaultState = "on"

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The callbacks are left empty because the preview only draws the component.
        CheckboxComponent(
            formItem,
            isValid = {

            },
            returnValue = {

            }
        )

        CheckboxComponent(
            formItemSelected,
            isValid = {

            },
            returnValue = {

            }
        )
    }
}
