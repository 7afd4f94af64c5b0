/*
 * Renders one form input from a FormItem. OTP items go to OtpComponent, and every other item gets
 * an outlined text field. Every edit passes through onChange, whether it is typed or pushed in
 * through the FieldUpdater registered with the view model. onChange filters the new text,
 * revalidates it, reports validity and the prefixed, formatted value to the caller, and stamps
 * lastModificationTime. A one-second ticker refreshes currentTime so FieldUtils.shouldDisplayError
 * can weigh both timestamps when deciding whether the error label appears.
 */
package com.evneto.client.ui.components

import android.content.res.Configuration
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import com.evneto.client.EvnetoColors
import com.evneto.client.EvnetoOptions
import com.evneto.client.EvnetoTranslator
import com.evneto.client.EvnetoUiState
import com.evneto.client.EvnetoViewModel
import com.evneto.client.keyboard.FieldUpdater
import com.evneto.client.ui.field.ErrorLabel
import com.evneto.client.ui.field.FieldLabel
import com.evneto.client.ui.field.HintLabel
import com.evneto.client.ui.theme.EvnetoTheme
import com.evneto.client.ui.theme.LocalCustomColorsPalette
import com.evneto.client.ui.theme.dimens
import com.evneto.client.ui.theme.fonts
import com.evneto.client.util.FieldUtils
import com.evneto.client.util.ValidationUtils
import com.evneto.client.util.cleanString
import com.evneto.khenshin.protocol.FormItem
import java.util.Date
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

/**
 * Branches only on otp == true, so a null otp falls to the plain field, and hasNextField is not
 * passed to the OTP branch.
 */
@Composable
fun TextComponent(
    formItem: FormItem,
    hasNextField: Boolean,
    isValid: (Boolean) -> Unit = {},
    returnValue: (String) -> Unit = {}
) {
    if (formItem.otp == true) {
        OtpComponent(
            formItem = formItem,
            isValid = isValid,
            returnValue = returnValue
        )
    } else {
        ActualTextFieldComposable(
            formItem = formItem,
            hasNextField = hasNextField,
            isValid = isValid,
            returnValue = returnValue
        )
    }
}

/**
 * All field state is held with remember and no keys, so the default value is read and validated
 * only on the first composition; a later change to formItem does not reset the text.
 */
@Composable
private fun ActualTextFieldComposable(
    formItem: FormItem,
    hasNextField: Boolean,
    isValid: (Boolean) -> Unit = {},
    returnValue: (String) -> Unit = {},
    evnetoViewModel: EvnetoViewModel = viewModel()
) {
    val uiState = evnetoViewModel.uiState.collectAsState()
    val passwordVisible = remember { mutableStateOf(false) }
    // The prefix is stripped from the default before formatting, so with prefix "+56" and default
    // "+56912345678" the field starts as "912345678", and formatReturnValue adds the prefix back
    // when reporting.
    val textFieldValue = remember {
        mutableStateOf(
            TextFieldValue(
                formatValue(
                    sanitizeValue(formItem.defaultValue, formItem.prefix),
                    formItem
                )
            )
        )
    }
    // Computed up front so the error is already known before any typing; whether it is shown is
    // decided separately by shouldDisplayError.
    val error = remember {
        mutableStateOf(
            ValidationUtils.validateTextField(
                textFieldValue.value.text,
                formItem,
                uiState.value.translator
            )
        )
    }
    val currentTime = remember { mutableLongStateOf(Date().time) }
    // Starts at 0 until the field gains focus or onChange runs, both of which set it to the
    // current time.
    val lastModificationTime = remember { mutableLongStateOf(0L) }

    // Keyed on Unit, so the loop starts once and is cancelled when the field leaves composition;
    // each tick writes currentTime, recomposing the field so the error check re-runs without any
    // input.
    LaunchedEffect(Unit) {
        while (true) {
            delay(1.seconds)
            currentTime.longValue = Date().time
        }
    }

    // Runs on every recomposition, registering again under formItem.getID(). Each lambda builds a
    // value with the cursor at the end and goes through onChange, so external input gets the same
    // filtering and validation as typing.
    evnetoViewModel.setFieldUpdater(
        id = formItem.getID(),
        fieldUpdater = FieldUpdater(
            appendText = { toAppend ->
                val newText = textFieldValue.value.text + toAppend
                onChange(formItem, isValid, returnValue, textFieldValue, uiState, error, lastModificationTime, TextFieldValue(newText, TextRange(newText.length)))
            },
            removeLastChar = {
                val length = textFieldValue.value.text.length - 1
                val newText = if (length >= 0) textFieldValue.value.text.take(length) else ""
                onChange(formItem, isValid, returnValue, textFieldValue, uiState, error, lastModificationTime, TextFieldValue(newText, TextRange(newText.length)))
            },
            clear = {
                onChange(formItem, isValid, returnValue, textFieldValue, uiState, error, lastModificationTime, TextFieldValue("", TextRange(0)))
            },
            setText = { toSet ->
                onChange(formItem, isValid, returnValue, textFieldValue, uiState, error, lastModificationTime, TextFieldValue(toSet, TextRange(toSet.length)))
            }
        )
    )

    Column(
        verticalArrangement = Arrangement.spacedBy(MaterialTheme.dimens.dpVerySmall, Alignment.Top),
        horizontalAlignment = Alignment.Start
    ) {
        // Input Label
        FieldLabel(formItem.label ?: "")
        // Text Field
        OutlinedTextField(
            value = textFieldValue.value,
            onValueChange = { newTextFieldValue ->
                onChange(formItem, isValid, returnValue, textFieldValue, uiState, error, lastModificationTime, newTextFieldValue)
            },
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged { focusState ->
                    if (focusState.hasFocus) {
                        // Gaining focus counts as a modification, restarting the timing that
                        // shouldDisplayError compares against currentTime.
                        lastModificationTime.longValue = Date().time
                    }
                }
                .border(
                    MaterialTheme.dimens.dpInputFieldBorder,
                    MaterialTheme.colorScheme.outline,
                    RoundedCornerShape(MaterialTheme.dimens.dpExtraSmall)
                ),
            singleLine = true,
            placeholder = {
                Text(
                    text = formItem.placeHolder ?: "",
                    color = LocalCustomColorsPalette.current.placeholder,
                    style = MaterialTheme.typography.fonts.regular16,
                )
            },
            shape = MaterialTheme.shapes.small,
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = MaterialTheme.colorScheme.primary,
                unfocusedBorderColor = MaterialTheme.colorScheme.outline
            ),
            trailingIcon = {
                if (formItem.secure == true) {
                    // Only reached for secure == true; the icon and description follow
                    // passwordVisible, which also drives the visual transformation.
                    val image = if (passwordVisible.value)
                        Icons.Outlined.Visibility
                    else Icons.Outlined.VisibilityOff
                    val description = getDisplayPasswordDescription(
                        passwordVisible.value,
                        uiState.value.translator
                    )

                    IconButton(
                        modifier = Modifier.testTag("displayPassword"),
                        onClick = { passwordVisible.value = !passwordVisible.value }
                    ) {
                        Icon(imageVector = image, contentDescription = description)
                    }
                }
            },
            visualTransformation = FieldUtils.getVisualTransformation(formItem, passwordVisible.value),
            keyboardOptions = FieldUtils.getKeyboardOptions(formItem, hasNextField)
        )

        // Hint / Error messages
        HintLabel(formItem.hint)
        // Re-evaluated whenever error, lastModificationTime or the ticking currentTime changes.
        if (FieldUtils.shouldDisplayError(error.value, lastModificationTime.longValue, currentTime.longValue)) {
            ErrorLabel(
                text = error.value,
                modifier = Modifier.align(Alignment.End)
            )
        }
    }
}

/**
 * The label describes the action the button will perform: hide while the text is visible, show
 * while it is masked.
 */
fun getDisplayPasswordDescription(
    passwordVisible: Boolean,
    translator: EvnetoTranslator
): String {
    return if (passwordVisible)
        translator.t("form.password.hide")
    else translator.t("form.password.show")
}

/**
 * Replacement runs before truncation, so truncation counts the replaced text. For example, "12 34
 * 56" with pattern "\\s", an empty replacement and truncateTo 4.0 becomes "123456", then "1234". A
 * truncateTo of 3.5 cuts a 4-character value to 3, because toInt drops the fraction, but keeps a
 * 3-character value, because 3 is not greater than 3.5. A truncateTo of 0 or below never
 * truncates. An invalid pattern makes Regex throw.
 */
fun formatValue(value: String, formItem: FormItem): String {
    var returnValue = value
    if (formItem.replacePattern != null) {
        returnValue = returnValue.replace(
            regex = Regex(formItem.replacePattern ?: ""),
            replacement = cleanString(formItem.replaceValue)
        )
    }
    if (formItem.truncateTo != null) {
        if ((formItem.truncateTo ?: 0.0) > 0 && returnValue.length > (formItem.truncateTo
                ?: 0.0)
        ) {
            returnValue = returnValue.substring(0, (formItem.truncateTo ?: 0.0).toInt())
        }
    }
    return returnValue
}

/**
 * The prefix is removed only when the cleaned string starts with it, so the first occurrence is
 * the leading one: "+56912" with prefix "+56" gives "912", while "912+56" is left as is.
 */
fun sanitizeValue(string: String?, prefix: String?): String {
    val returnValue = cleanString(string)

    if (prefix == null) {
        return returnValue
    }

    return if (returnValue.startsWith(prefix)) {
        returnValue.replaceFirst(prefix, "")
    } else returnValue
}

/**
 * Previews a plain field and an OTP field in the light and dark themes.
 */
@Preview(name="Light Mode", showBackground = true)
@Preview(name="Dark Mode", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun TextFieldComposablePreview() {
    val textFormItem = FormItem().apply {
        id = "password"
        placeHolder = "Enter your password"
        maxLength = 10.0
        label = "password"
        hint = "Use simple letters"
    }
    val otpFormItem = FormItem().apply {
        id = "otp"
        placeHolder = "Enter your 6 digit code"
        length = 6.0
        number = true
        label = "code"
        hint = "Use digits"
        otp = true
    }
    EvnetoTheme(
        theme = EvnetoOptions.Theme.SYSTEM, colors = EvnetoColors.Builder().build()
    ) {
        Surface(
            color = MaterialTheme.colorScheme.surface
        ) {
            Column {
                TextComponent(formItem = textFormItem, hasNextField = true)
                TextComponent(formItem = otpFormItem, hasNextField = false)
            }
        }
    }
}

/**
 * Number items ignore maxLength. They accept empty text, or text that
 * ValidationUtils.isValidNumber accepts, with decimals allowed only when decimal == true. Other
 * items treat a null or non-positive maxLength as no limit; otherwise maxLength 10.0 accepts 10
 * characters and rejects 11.
 */
private fun isValidToChange(formItem: FormItem, newTextFieldValue: TextFieldValue): Boolean {
    if (formItem.number == true) {
        return newTextFieldValue.text.isEmpty() || ValidationUtils.isValidNumber(
            newTextFieldValue.text,
            decimals = formItem.decimal == true
        )
    }
    return formItem.maxLength.let {
        if (it == null || it <= 0) true
        else newTextFieldValue.text.length <= it
    }
}

/**
 * Formatting applies only to the reported copy, while the field keeps the typed text. For example,
 * prefix "+56" and text "912345678" with no replace or truncation report "+56912345678".
 */
private fun formatReturnValue(
    formItem: FormItem,
    textFieldValue: MutableState<TextFieldValue>
): String {
    return cleanString(formItem.prefix) +
            formatValue(
                value = textFieldValue.value.text, formItem = formItem
            )
}

private fun onChange(
    formItem: FormItem,
    isValid: (Boolean) -> Unit,
    returnValue: (String) -> Unit,
    textFieldValue: MutableState<TextFieldValue>,
    uiState: State<EvnetoUiState>,
    error: MutableState<String>,
    lastModificationTime: MutableLongState,
    newTextFieldValue: TextFieldValue
) {
    // A rejected value is dropped and the field keeps its previous text. Validation, both
    // callbacks and the timestamp below still run, so the caller is notified again with the
    // unchanged value.
    if (isValidToChange(formItem, newTextFieldValue)) {
        textFieldValue.value = newTextFieldValue
    }

    error.value = ValidationUtils.validateTextField(
        textFieldValue.value.text,
        formItem,
        uiState.value.translator
    )

    // The field is valid exactly when the validator returns an empty error string.
    isValid.invoke(error.value.isEmpty())
    returnValue.invoke(formatReturnValue(formItem, textFieldValue))
    // Stamped on every call, including rejected edits, which restarts the error-display timing.
    lastModificationTime.longValue = Date().time
}
