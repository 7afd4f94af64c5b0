/*
 * Renders a form checkbox field described by a FormItem: a title, the checkbox with its label, an
 * optional list of check-marked items, bottom text and a validation error. Checked state and the
 * error message live in remembered Compose state and are reported to the parent through isValid
 * and returnValue. A once-per-second clock and a last-modification timestamp are both handed to
 * FieldUtils.shouldDisplayError to decide when the error label appears.
 */
package com.evneto.client.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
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
import com.evneto.client.ui.field.FieldLabel
import com.evneto.client.ui.theme.LocalCustomColorsPalette
import com.evneto.client.ui.theme.LocalDimensions
import com.evneto.client.util.FieldUtils
import com.evneto.client.util.ValidationUtils
import com.evneto.khenshin.protocol.FormItem
import java.util.Date
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay

@Composable
fun HeaderCheckboxComponent(
    formItem: FormItem,
    isValid: (Boolean) -> Unit = {},
    returnValue: (String) -> Unit = {},
    evnetoViewModel: EvnetoViewModel = viewModel(),
) {
    val evnetoUiState by evnetoViewModel.uiState.collectAsState()
    // Only the exact string "on" starts the box checked; null or any other value starts it
    // unchecked. remember has no keys, so a later change to formItem does not reset this.
    var isChecked by remember { mutableStateOf(formItem.defaultState == "on") }
    // Validated at first composition, so the parent learns about an unticked required box before
    // any interaction; afterwards only onCheckedChange recomputes it.
    var error by remember {
        mutableStateOf(
            ValidationUtils.validateCheckRequiredState(
                isChecked,
                formItem,
                evnetoUiState.translator
            )
        )
    }
    var currentTime by remember { mutableLongStateOf(Date().time) }
    // Zero marks a field not yet touched; it is set on a check change or when the box gains focus.
    var lastModificationTime by remember { mutableLongStateOf(0L) }

    // Refreshes the clock every second so the error display timing is re-evaluated
    LaunchedEffect(Unit) {
        // Runs until the component leaves composition. Each write to currentTime causes a
        // recomposition, which also re-sends validity and value to the parent.
        while (true) {
            delay(1.toDuration(DurationUnit.SECONDS))
            currentTime = Date().time
        }
    }
    // Called on every recomposition, not only on change, so callers must tolerate repeated
    // identical calls.
    isValid.invoke(error.isEmpty())
    // Boolean.toString sends "true" or "false", not the "on" form read from defaultState.
    returnValue.invoke(isChecked.toString())

    Column {
        FieldLabel(formItem.title)
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Inside the handler, error is recomputed before isValid is called, so the parent
            // receives the validity of the new state.
            Checkbox(
                checked = isChecked,
                onCheckedChange = { newState ->
                    isChecked = newState
                    error = ValidationUtils.validateCheckRequiredState(
                        isChecked,
                        formItem,
                        evnetoUiState.translator
                    )
                    lastModificationTime = Date().time
                    isValid.invoke(error.isEmpty())
                    returnValue.invoke(isChecked.toString())
                },
                modifier = Modifier
                    .testTag("headerCheckbox")
                    .onFocusChanged { focusState ->
                        if (focusState.hasFocus) {
                            // Gaining focus updates the timestamp even when the checked state does
                            // not change.
                            lastModificationTime = Date().time
                        }
                    },
            )
            Spacer(modifier = Modifier.size(LocalDimensions.current.dpModeratelySmall))
            Text(text = formItem.label)
        }
        // A null or empty list renders no rows.
        formItem.items?.takeIf { it.isNotEmpty() }?.forEach { item ->
            Row(
                modifier = Modifier.padding(LocalDimensions.current.dpVerySmall),
                verticalAlignment = Alignment.Top,
            ) {
                Icon(
                    imageVector = Icons.Outlined.Check,
                    contentDescription = "check",
                    modifier = Modifier.size(LocalDimensions.current.dpLarge),
                    tint = LocalCustomColorsPalette.current.success,
                )
                Text(text = item.toString())
            }
        }
        FieldLabel(formItem.bottomText)
        // The error text exists from the start, but it is drawn only when the helper accepts the
        // two timestamps.
        if (FieldUtils.shouldDisplayError(error, lastModificationTime, currentTime)) {
            ErrorLabel(error, modifier = Modifier.align(Alignment.End))
        }
    }
}

@Preview(showBackground = true)
@Composable
fun HeaderCheckboxFieldComposablePreview() {
    val formItem = FormItem().also {
        it.label = "label"
        it.title = "title"
        it.bottomText = "bottom"
        it.items = arrayOf("a", "b", "c")
    }
    val formItemChecked = FormItem().also {
        it.defaultState = "on"
        it.label = "label"
        it.title = "title"
        it.bottomText = "bottom"
        it.items = arrayOf("a", "b", "c")
    }
    // Shows one field that starts unchecked and one whose defaultState "on" starts it checked.
    Column {
        HeaderCheckboxComponent(formItem = formItem)
        HeaderCheckboxComponent(formItem = formItemChecked)
    }
}
