/*
 * Renders a single-line outlined text field for a RUT value and keeps its text, validation error,
 * current time and last modification time in remembered state. Every edit, whether typed through
 * onValueChange or sent by the custom keyboard through appendText, deleteLast, clear or setText,
 * goes through onChange, which stores the value, re-validates it and reports the result to the
 * caller. The four operations are bundled in a FieldUpdater that is registered with the view model
 * under the form item's ID. Gaining focus opens the view model's RUT keyboard and hides the system
 * keyboard. A one-second ticker lets the error visibility check be re-evaluated against the two
 * timestamps.
 */
package com.evneto.client.ui.components

import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import com.evneto.client.EvnetoUiState
import com.evneto.client.EvnetoViewModel
import com.evneto.client.keyboard.FieldUpdater
import com.evneto.client.ui.field.ErrorLabel
import com.evneto.client.ui.field.FieldLabel
import com.evneto.client.ui.field.HintLabel
import com.evneto.client.ui.theme.LocalCustomColorsPalette
import com.evneto.client.ui.theme.dimens
import com.evneto.client.ui.theme.fonts
import com.evneto.client.util.FieldUtils
import com.evneto.client.util.ValidationUtils
import com.evneto.khenshin.protocol.FormItem
import java.util.Date
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

/**
 * Component to handle the field input for chile rut number
 * @param hasNextField whether there is a field below or not
 * @param validation boolean to indicate if field is validated or not
 * @param getValue string returned from the field
 */
@Composable
fun RutComponent(
    formItem: FormItem,
    hasNextField: Boolean,
    validation: (Boolean) -> Unit = {},
    getValue: (String) -> Unit = {},
    evnetoViewModel: EvnetoViewModel = viewModel(),
) {
    // Collected as state so the composable recomposes on view model changes; the translator used
    // for validation messages is read from this state.
    val uiState = evnetoViewModel.uiState.collectAsState()
    val textFieldValue = remember { mutableStateOf(TextFieldValue("")) }
    // The error is computed once from the empty initial text, so it can be non-empty before any
    // edit, but validation is not reported to the caller until the first change.
    val error = remember { mutableStateOf(ValidationUtils.validateRut(textFieldValue.value.text, uiState.value.translator)) }
    val currentTime = remember { mutableLongStateOf(Date().time) }
    // Starts at 0 and is only stamped by onChange or by gaining focus, so until then the error
    // check compares the current time against 0.
    val lastModificationTime = remember { mutableLongStateOf(0L) }
    // Keyed on Unit, so it starts once per composition lifetime; the infinite loop ends only when
    // the effect is cancelled as the composable leaves composition.
    LaunchedEffect(Unit) {
        while (true) {
            delay(1.seconds)
            currentTime.longValue = Date().time
        }
    }

    // The captured states are themselves remembered and keep their identity, so in practice only
    // new caller validation or getValue lambdas rebuild this. Example: "12345678" plus "K" gives
    // "12345678K" with the cursor at 9.
    val appendText =
        remember(textFieldValue, error, uiState, validation, getValue, lastModificationTime) {
            { toAppend: String ->
                val text = textFieldValue.value.text + toAppend
                onChange(
                    validation,
                    getValue,
                    textFieldValue,
                    uiState,
                    error,
                    lastModificationTime,
                    TextFieldValue(text, TextRange(text.length)),
                )
            }
        }
    val deleteLast =
        remember(textFieldValue, error, uiState, validation, getValue, lastModificationTime) {
            {
                // On empty text this is -1, and take with a negative count throws, so the guard on
                // the next line falls back to "". Example: "123" gives length 2 and text "12".
                val length = textFieldValue.value.text.length - 1
                val text = if (length >= 0) textFieldValue.value.text.take(length) else ""
                onChange(
                    validation,
                    getValue,
                    textFieldValue,
                    uiState,
                    error,
                    lastModificationTime,
                    TextFieldValue(text, TextRange(text.length)),
                )
            }
        }
    // Clearing still runs validation, so the error is recomputed for empty text and the caller is
    // notified.
    val clear =
        remember(textFieldValue, error, uiState, validation, getValue, lastModificationTime) {
            {
                onChange(
                    validation,
                    getValue,
                    textFieldValue,
                    uiState,
                    error,
                    lastModificationTime,
                    TextFieldValue("", TextRange(0)),
                )
            }
        }
    // Replaces the whole text and places the cursor at its end.
    val setText =
        remember(textFieldValue, error, uiState, validation, getValue, lastModificationTime) {
            { text: String ->
                onChange(
                    validation,
                    getValue,
                    textFieldValue,
                    uiState,
                    error,
                    lastModificationTime,
                    TextFieldValue(text, TextRange(text.length)),
                )
            }
        }
    // Built anew on every recomposition rather than remembered, but it wraps the same remembered
    // lambdas.
    val fieldUpdater =
        FieldUpdater(
            appendText = appendText,
            removeLastChar = deleteLast,
            clear = clear,
            setText = setText,
        )
    // Called during composition, so the view model receives the updater again on each
    // recomposition under the same ID.
    evnetoViewModel.setFieldUpdater(formItem.getID(), fieldUpdater)

    Column(
        verticalArrangement = Arrangement.spacedBy(MaterialTheme.dimens.dpVerySmall, Alignment.Top),
        horizontalAlignment = Alignment.Start,
    ) {
        /**
         * Field key text
         */
        FieldLabel(text = formItem.getLabel())
        /**
         * Field text input
         */
        val keyboardController = LocalSoftwareKeyboardController.current
        // Any focus event with focus shows the RUT keyboard only if it is not already visible,
        // then hides the system soft keyboard so the two keyboards do not overlap; losing focus
        // hides the RUT keyboard.
        val modifier =
            Modifier
                .testTag("RutField")
                .onFocusEvent { focusState ->
                    if (focusState.hasFocus) {
                        // Skipping the call when the keyboard is visible avoids replacing the
                        // updater on repeated focus events.
                        if (!uiState.value.isRutKeyboardVisible) {
                            evnetoViewModel.showRutKeyboard(fieldUpdater)
                        }
                        keyboardController?.hide()
                    } else {
                        evnetoViewModel.hideRutKeyboard()
                    }
                }
        // Gaining focus stamps the modification time even without an edit, which restarts the
        // timing used by the error check.
        val onFocusChanged = remember(lastModificationTime) {
            { focusState: FocusState ->
                if (focusState.hasFocus) {
                    lastModificationTime.longValue = Date().time
                }
            }
        }
        // Text typed or pasted through the field itself goes through the same onChange path as
        // keyboard operations. The visual transformation changes only what is displayed, not the
        // text held in textFieldValue.
        OutlinedTextField(
            value = textFieldValue.value,
            onValueChange = { value ->
                onChange(
                    validation,
                    getValue,
                    textFieldValue,
                    uiState,
                    error,
                    lastModificationTime,
                    value,
                )
            },
            modifier =
                modifier
                    .onFocusChanged(onFocusChanged)
                    .fillMaxWidth()
                    .focusable()
                    .border(
                        MaterialTheme.dimens.dpInputFieldBorder,
                        MaterialTheme.colorScheme.outline,
                        RoundedCornerShape(MaterialTheme.dimens.dpExtraSmall),
                    ),
            placeholder = {
                Text(
                    text = formItem.getPlaceHolder() ?: "",
                    color = LocalCustomColorsPalette.current.placeholder,
                    style = MaterialTheme.typography.fonts.regular16,
                )
            },
            visualTransformation = FieldUtils.getVisualTransformation(formItem),
            keyboardOptions = FieldUtils.getKeyboardOptions(formItem, hasNextField),
            keyboardActions = KeyboardActions(),
            colors =
                OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = MaterialTheme.colorScheme.primary,
                    unfocusedBorderColor = MaterialTheme.colorScheme.outline,
                ),
            shape = MaterialTheme.shapes.small,
            singleLine = true,
        )
        /**
         * Hint text input
         */
        HintLabel(text = formItem.getHint())
        /**
         * Display error label when it should be shown
         */
        if (FieldUtils.shouldDisplayError(error.value, lastModificationTime.longValue, currentTime.longValue)) {
            // The error label is right-aligned below the hint and appears only when the check on
            // the error text and the two timestamps allows it.
            ErrorLabel(error.value, modifier = Modifier.align(Alignment.End))
        }
    }
}

/**
 * A preview with sample form data; the view model comes from the default viewModel() argument.
 */
@Preview(showBackground = true)
@Composable
fun RutFieldComposablePreview() {
    val formItem =
        FormItem().apply {
            setID("username") // ID for programmatic purposes
            setPlaceHolder("Ej. 12.345.678-K")
            // The max length is given as a Double, which is the type this setter takes.
            setMaxLength(15.0)
            setLabel("RUT")
            setHint("Debe ser válido")
        }
    // Empty callbacks are passed, so validity and text changes are not observed in the preview.
    RutComponent(formItem = formItem, hasNextField = true, validation = {}, getValue = {})
}

/**
 * Whenever a new data configuration is sent to the text input field, this function is triggered.
 * It updates all the relevant states related to the text field input, error states, and any
 * other states relying on the recently changed input field.
 * @param validation function handler for reporting new validation state
 * @param getValue function handler for reporting the new field text
 * @param textFieldValue state to hold the current input field value in real time
 * @param error state to hold the current error return after doing some form validation
 */
private fun onChange(
    validation: (Boolean) -> Unit,
    getValue: (String) -> Unit,
    textFieldValue: MutableState<TextFieldValue>,
    uiState: State<EvnetoUiState>,
    error: MutableState<String>,
    lastModificationTime: MutableLongState,
    newTextFieldValue: TextFieldValue,
) {
    // The value is stored first so that validation on the next line reads the new text and not the
    // old one.
    textFieldValue.value = newTextFieldValue
    error.value = ValidationUtils.validateRut(textFieldValue.value.text, uiState.value.translator)
    // Validity is true exactly when the validator returns an empty error string.
    validation.invoke(error.value.isEmpty())
    getValue.invoke(textFieldValue.value.text)
    // Stamped last, after the callbacks, so the error check measures time from this edit.
    lastModificationTime.longValue = Date().time
}
