/*
 * Draws a labelled checkbox form field whose starting state comes from the item's default, with
 * "on" meaning checked. Each toggle runs the required-state check, stores the error text and a
 * timestamp, and passes the validity and the "true"/"false" value to the caller. A once-per-second
 * clock and that timestamp go to FieldUtils.shouldDisplayError, which decides whether the error
 * label appears. A preview shows one unchecked and one checked field.
 */
package com.evneto.client.ui.field

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel

import com.evneto.client.EvnetoViewModel
import com.evneto.client.ui.theme.LocalDimensions
import com.evneto.client.util.FieldUtils
import com.evneto.client.util.ValidationUtils
import com.evneto.khenshin.protocol.FormItem

import java.util.Date

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.delay

@Composable
fun CheckboxFieldComposable(
    formItem: FormItem,
    isValid: (Boolean) -> Unit = {},
    returnValue: (value: String) -> Unit = {},
    evnetoViewModel: EvnetoViewModel = viewModel(),
) {
    // Only the translator from this state is read, and it is passed to every validation call.
    val evnetoUiState by evnetoViewModel.uiState.collectAsState()

    // Initial Checkbox state is retrieved from the default state that comes from the form. If
    // it is any kind of NULL or, it could be also some useless value, set it to false.
    var isChecked by remember { mutableStateOf(formItem.defaultState == "on") }
    // Error is computed once from the initial checked state
    var error by remember {
        mutableStateOf(
            ValidationUtils.validateCheckRequiredState(
                isChecked,
                formItem,
                evnetoUiState.translator
            )
        )
    }
    // This is to periodically update current time, roughly once per second
    var currentTime by remember { mutableLongStateOf(Date().time) }
    // This stays 0 until the user first toggles the box, so the error-display check sees an
    // untouched field.
    var lastModificationTime by remember { mutableLongStateOf(0L) }
    // With a Unit key, this loop starts once when the field enters composition and is cancelled at
    // its delay when the field leaves.
    LaunchedEffect(Unit) {
        while (true) {
            delay(1.seconds)
            currentTime = Date().time
        }
    }

    // These calls run on every recomposition, including the one each clock tick causes, so the
    // parent keeps receiving the current validity and value.
    isValid(error.isEmpty())
    // The reported value is the boolean as text, so a default of "on" is reported as "true".
    returnValue(isChecked.toString())

    Column(horizontalAlignment = Alignment.Start) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The error and timestamp are updated before the callbacks, so the parent gets the
            // validity of the new state rather than the old one.
            Checkbox(
                checked = isChecked,
                onCheckedChange = {
                    isChecked = it
                    error =
                        ValidationUtils.validateCheckRequiredState(
                            isChecked,
                            formItem,
                            evnetoUiState.translator
                        )
                    lastModificationTime = Date().time
                    isValid(error.isEmpty())
                    returnValue(isChecked.toString())
                },
                modifier = Modifier
                    .testTag("checkbox")
            )
            Spacer(Modifier.size(LocalDimensions.current.dpModeratelySmall))
            Text(
                text = formItem.label ?: "",
                modifier = Modifier.testTag("label")
            )
        }
        // When the check allows, the error label is aligned to the end of the column, below the
        // checkbox row.
        if (FieldUtils.shouldDisplayError(error, lastModificationTime, currentTime)) {
            ErrorLabel(error, modifier = Modifier.align(Alignment.End))
        }
    }
}


@Preview(showBackground = true)
@Composable
fun CheckboxFieldComposablePreview() {
    val formItem1 = FormItem().apply {
        id = "terms"
        placeHolder = "Enter your password"
        label = "Accept terms"
        hint = "Use simple letters"
        // A null default does not equal "on", so this field starts unchecked.
        defaultState = null // Default unchecked
    }
    val formItem2 = FormItem().apply {
        id = "terms"
        placeHolder = "Enter your password"
        label = "fffffAccept terms"
        hint = "Use simple letters"
        defaultState = "on" // Default checked
    }

    Column(horizontalAlignment = Alignment.Start) {
        // The view model comes from the default viewModel() argument, and both callbacks do
        // nothing.
        CheckboxFieldComposable(formItem1, {}, {})
        CheckboxFieldComposable(formItem2, {}, {})
    }
}
