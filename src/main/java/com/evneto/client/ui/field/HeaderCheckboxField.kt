/*
 * Renders a checkbox form field from a FormItem: a title, the checkbox with its label, an optional
 * list of the item's entries each shown with a check mark, a bottom text and a validation error.
 * The checked state and the current error message are kept in remembered Compose state. The field
 * reports validity (an empty error) and the checked value as "true" or "false" to the caller's
 * callbacks on every composition and again on each toggle. A one-second ticker and a
 * last-modification timestamp are passed to FieldUtils.shouldDisplayError to decide whether the
 * error is shown.
 */
package com.evneto.client.ui.field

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
import com.evneto.client.ui.theme.LocalCustomColorsPalette
import com.evneto.client.ui.theme.LocalDimensions
import com.evneto.client.util.FieldUtils
import com.evneto.client.util.ValidationUtils
import com.evneto.khenshin.protocol.FormItem
import java.util.Date
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

@Composable
fun HeaderCheckboxFieldComposable(
    formItem: FormItem,
    isValid: (Boolean) -> Unit = {},
    returnValue: (String) -> Unit = {},
    evnetoViewModel: EvnetoViewModel = viewModel(),
) {
    val evnetoUiState by evnetoViewModel.uiState.collectAsState()
    // Starts checked only when defaultState is exactly "on"; any other value, including null,
    // starts unchecked.
    var isChecked by remember {
        mutableStateOf(formItem.defaultState == "on")
    }
    // Computed once at first composition; because remember has no keys, a later change to formItem
    // or the translator is not picked up until the box is toggled.
    var error by remember {
        mutableStateOf(
            ValidationUtils.validateCheckRequiredState(
                isChecked,
                formItem,
                evnetoUiState.translator
            )
        )
    }

    // Ticks every second so the error display is re-evaluated over time
    var currentTime by remember { mutableLongStateOf(Date().time) }
    // Stays 0 until the user toggles or focuses the checkbox.
    var lastModificationTime by remember { mutableLongStateOf(0L) }
    // Keyed on Unit, so the loop starts once and is cancelled when the field leaves composition;
    // each write to currentTime causes a recomposition, which also re-runs the two callbacks below
    // about once per second.
    LaunchedEffect(Unit) {
        while (true) {
            delay(1.seconds)
            currentTime = Date().time
        }
    }

    // Runs on every composition, so the parent knows the field's state before any interaction, for
    // example an untouched unchecked field.
    isValid(error.isEmpty())
    returnValue(isChecked.toString())
    Column(
        horizontalAlignment = Alignment.Start
    ) {
        FieldLabel(formItem.title)
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The callbacks are also called here, so the parent sees the new value in the same
            // event rather than only at the next recomposition.
            Checkbox(
                checked = isChecked,
                onCheckedChange = {
                    isChecked = it
                    error = ValidationUtils.validateCheckRequiredState(
                        isChecked, formItem, evnetoUiState.translator
                    )
                    lastModificationTime = Date().time
                    isValid(error.isEmpty())
                    returnValue(isChecked.toString())
                },
                modifier = Modifier
                    .testTag("headerCheckbox")
                    .onFocusChanged {
                        // Focusing the checkbox also counts as a modification, even without a
                        // toggle.
                        if (it.hasFocus) {
                            lastModificationTime = Date().time
                        }
                    },
            )
            Spacer(
                Modifier.size(LocalDimensions.current.dpModeratelySmall)
            )
            Text(formItem.label)
        }

        val items = formItem.items
        // A null or empty items array draws no list; otherwise each entry's toString is shown
        // beside a success-tinted check icon.
        if (items != null && items.isNotEmpty()) {
            items.forEach {
                Row(
                    modifier = Modifier.padding(LocalDimensions.current.dpVerySmall),
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        imageVector = Icons.Outlined.Check,
                        contentDescription = "check",
                        modifier = Modifier.size(LocalDimensions.current.dpLarge),
                        tint = LocalCustomColorsPalette.current.success
                    )
                    Text(it.toString())
                }
            }
        }

        FieldLabel(formItem.bottomText)
        if (FieldUtils.shouldDisplayError(error, lastModificationTime, currentTime)) {
            ErrorLabel(
                error,
                modifier = Modifier.align(Alignment.End)
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun HeaderCheckboxFieldComposablePreview() {
    // formItem1 has no defaultState and starts unchecked, while formItem2 sets "on" and starts
    // checked, so the preview shows both initial states.
    val formItem1 = FormItem().apply {
        label = "label"
        title = "title"
        bottomText = "bottom"
        items = arrayOf("a", "b", "c")
    }
    val formItem2 = FormItem().apply {
        defaultState = "on"
        label = "label"
        title = "title"
        bottomText = "bottom"
        items = arrayOf("a", "b", "c")
    }
    Column(
        horizontalAlignment = Alignment.Start
    ) {
        HeaderCheckboxFieldComposable(formItem1,
            {},
            {})
        HeaderCheckboxFieldComposable(formItem2,
            {},
            {})
    }
}
