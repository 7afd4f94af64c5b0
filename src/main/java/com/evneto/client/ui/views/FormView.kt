/*
 * Renders one server-sent form request as a Compose screen and sends the user's answers back. Each
 * item component writes its value into a shared snapshot map keyed by item id, and reports its
 * validity through a caller-supplied setter. The caller passes that validity map back in, and it
 * decides whether the continue button is enabled. Submitting builds a FormResponse with one answer
 * per item and passes its JSON to sendMessage. When remembering is on, values are then saved
 * through PreferencesManager, and on later forms for the same bank they can be loaded back into
 * fields through fieldUpdaters. A form whose only item is a list or grouped list has no continue
 * button, and its component submits the answers directly.
 */
package com.evneto.client.ui.views

import android.content.Context
import android.content.res.Configuration
import android.util.ArrayMap
import androidx.biometric.BiometricManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.tooling.preview.Preview
import com.evneto.client.EvnetoColors
import com.evneto.client.EvnetoOptions
import com.evneto.client.EvnetoTranslator
import com.evneto.client.keyboard.FieldUpdater
import com.evneto.client.ui.components.CheckboxComponent
import com.evneto.client.ui.components.DataTableComponent
import com.evneto.client.ui.components.GroupedListComponent
import com.evneto.client.ui.components.HeaderCheckboxComponent
import com.evneto.client.ui.components.ImageChallengeComponent
import com.evneto.client.ui.components.InactivityModal
import com.evneto.client.ui.components.ListComponent
import com.evneto.client.ui.components.MainButtonComponent
import com.evneto.client.ui.components.OtpComponent
import com.evneto.client.ui.components.RememberValues
import com.evneto.client.ui.components.RutComponent
import com.evneto.client.ui.components.SwitchFieldComponent
import com.evneto.client.ui.components.TermsAndConditionsComponent
import com.evneto.client.ui.components.TextComponent
import com.evneto.client.ui.field.CoordinatesFieldComposable
import com.evneto.client.ui.field.FormErrorField
import com.evneto.client.ui.field.FormInfoField
import com.evneto.client.ui.field.FormPillField
import com.evneto.client.ui.field.FormTitleField
import com.evneto.client.ui.field.SeparatorField
import com.evneto.client.ui.theme.EvnetoTheme
import com.evneto.client.ui.theme.LocalDimensions
import com.evneto.client.util.PreferencesManager
import com.evneto.khenshin.protocol.Converter
import com.evneto.khenshin.protocol.FormItem
import com.evneto.khenshin.protocol.FormItemAnswer
import com.evneto.khenshin.protocol.FormItemTypes
import com.evneto.khenshin.protocol.FormRequest
import com.evneto.khenshin.protocol.FormResponse
import com.evneto.khenshin.protocol.MessageType
import com.evneto.khenshin.protocol.Progress

/**
 * Progress, the validity map and the authentication-asked flag come from the caller. The entered
 * values and the remember flag are held locally with remember, so they survive recomposition but
 * reset when this composable leaves the composition.
 */
@Composable
@Suppress("CyclomaticComplexMethod")
internal fun FormView(
    formRequest: FormRequest,
    translator: EvnetoTranslator,
    bank: String,
    setCurrentProgress: (Float) -> Unit = {},
    validatedFormItems: Map<String, Boolean>,
    sendMessage: (String, String) -> Unit,
    setValidatedFormItem: (String, Boolean) -> Unit,
    hasAskedAuthentication: Boolean,
    setHasAskedAuthentication: () -> Unit,
    doNotLoadForm: (String) -> Unit,
    fieldUpdaters: Map<String, FieldUpdater>,
    doNotLoadThisForm: Boolean,
    showTermsAndConditionsDefault: Boolean = false
) {
    val context = LocalContext.current
    var submittedForm by remember {
        mutableStateOf(false)
    }
    // Holds the value each item reported, keyed by item id and read only at submit time. An item
    // that never reported a value is missing from the map, so its answer is sent as null.
    val formValues = remember {
        mutableStateMapOf<String, String>()
    }
    // Reads the initial remember flag for this bank from preferences once. Later toggles update
    // both this state and the stored preference, so the two stay in step.
    var rememberForm by remember {
        mutableStateOf(PreferencesManager.isFormRemembered(context, bank))
    }

    val current = formRequest.progress?.current
    val total = formRequest.progress?.total
    // Progress is only reported when both current and total are present. The 1f factor forces
    // float division: current 1 and total 3 give about 0.333 instead of the integer result 0.
    if (current != null && total != null) {
        setCurrentProgress(1f * current / total)
    }

    // The form counts as valid when no item has reported yet, or when no reported item is false.
    // For example, {password: true, terms: false} is invalid, while an empty map is valid.
    val validForm = validatedFormItems.isEmpty() || validatedFormItems.filterValues { !it }.isEmpty()
    // Terms are offered only when there is a terms URL and the request asks to remember values.
    val shouldShowTerms = !formRequest.termsURL.isNullOrEmpty() && formRequest.rememberValues == true
    val shouldShowContinueButton = getShouldShowContinueButton(formRequest)
    // With a continue button, submitFunction stays a no-op, so components that call it do nothing.
    // Without one, it sends the answers immediately and skips the validity check.
    var submitFunction = { }
    if (!shouldShowContinueButton) submitFunction = { submitNoValidate(formRequest, formValues, sendMessage) }
    val dimens = LocalDimensions.current

    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(dimens.dpLarge),
        modifier = Modifier.padding(
            horizontal = dimens.dpLarge,
            vertical = dimens.resultPagePaddingVertical
        )
    ) {
        FormTitleField(text = formRequest.title)
        if (bank.isNotEmpty()) {
            FormPillField(bank)
        }
        formRequest.info?.let {
            if (it.isNotEmpty()) {
                FormInfoField(text = it)
            }
        }
        Column(
            verticalArrangement = Arrangement.spacedBy(dimens.dpExtraMedium),
            horizontalAlignment = Alignment.Start
        ) {
            // hasNextField is false only for the last item. With 3 items, indices 0 and 1 get true
            // and index 2 gets false. Each validation lambda captures its own item.id.
            for ((index, item) in formRequest.items.withIndex()) {
                val hasNextField = index < formRequest.items.size - 1
                val validationFunction = { valid: Boolean -> setValidatedFormItem(item.id, valid) }
                DrawComponent(validationFunction, item, hasNextField, formValues, submitFunction)
            }

            formRequest.errorMessage?.let {
                if (it.isNotEmpty()) {
                    FormErrorField(text = it)
                }
            }

            // The checkbox appears only when the request asks to remember values and the device
            // reports strong biometric or device-credential support. In preview (inspection mode)
            // the device check is skipped, so the checkbox still renders.
            if (formRequest.rememberValues == true && (LocalInspectionMode.current || shouldShowRememberValues(context))) RememberValues(
                isChecked = rememberForm,
                setChecked = {
                    rememberForm = it
                    PreferencesManager.setRememberForm(context, bank, it)
                    if (!rememberForm) {
                        // Unchecking deletes this bank's saved form. It passes the translated
                        // authentication title and subtitle along with the current
                        // authentication-asked flag.
                        PreferencesManager.deleteSavedForm(
                            context,
                            formRequest,
                            hasAskedAuthentication,
                            bank,
                            translator.t("modal.biometric.authentication.title"),
                            translator.t("modal.biometric.authentication.subtitle")
                        )
                    }
                },
                title = translator.t("default.remember.credentials")
            )
            if (shouldShowTerms) {
                TermsAndConditionsComponent(
                    formRequest.termsURL,
                    translator.t("default.terms.continue.description"),
                    showTermsAndConditionsDefault
                )
            }
            if (shouldShowContinueButton) {
                // The button is enabled only when validForm is true. On click, the answers are
                // sent first and saved only afterwards, and only if remembering is on; submitForm
                // checks validForm again before sending.
                MainButtonComponent(
                    text = getMainButtonText(formRequest, translator.t("default.continue.label")),
                    enabled = validForm,
                    onClick = {
                        submittedForm = true
                        submitForm(validForm, formRequest, formValues, sendMessage)
                        if (rememberForm) PreferencesManager.saveForm(
                            context,
                            formRequest,
                            formValues,
                            hasAskedAuthentication,
                            setHasAskedAuthentication,
                            doNotLoadForm,
                            translator.t("modal.biometric.authentication.title"),
                            translator.t("modal.biometric.authentication.subtitle"),
                            bank
                        )
                    },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.primary,
                        contentColor = MaterialTheme.colorScheme.onPrimary
                    )
                )
            }
        }

        // The inactivity modal is drawn only when the request carries a timeout.
        formRequest.timeout?.let {
            InactivityModal(
                timeout = it,
                title = translator.t("page.are.you.there.title"),
                continueText = translator.t("page.are.you.there.continue.operation"),
                warningText = translator.t("page.are.you.there.session.about.to.end"),
                buttonText = translator.t("page.are.you.there.continue.button")
            )
        }

        // This runs inside composition, so the condition is re-checked on every recomposition. The
        // caller's doNotLoadThisForm flag is what can stop a load. fieldUpdaters is the path by
        // which loaded values reach the fields.
        if (shouldLoadForm(context, formRequest, bank, doNotLoadThisForm)) {
            PreferencesManager.loadSavedForm(
                context,
                formRequest,
                hasAskedAuthentication,
                setHasAskedAuthentication,
                bank,
                doNotLoadForm,
                fieldUpdaters,
                translator.t("modal.biometric.authentication.title"),
                translator.t("modal.biometric.authentication.subtitle")
            )
        }
    }
}

/**
 * Uses the server's continue label unless it is null or empty. For example, a label of "" falls
 * back to the translated default.
 */
private fun getMainButtonText(formRequest: FormRequest, defaultMsg: String): String {
    var result = formRequest.continueLabel
    if (result.isNullOrEmpty()) result = defaultMsg
    return result
}

/**
 * Returns true only when BiometricManager reports success for strong biometrics or device
 * credential. Any thrown error yields false, which hides the remember checkbox.
 */
private fun shouldShowRememberValues(context: Context): Boolean = try {
    BiometricManager.from(context)
        .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG or BiometricManager.Authenticators.DEVICE_CREDENTIAL) ==
        BiometricManager.BIOMETRIC_SUCCESS
} catch (e: Throwable) {
    false
}

/**
 * Checks run in order: first the remember request, then the absence of an error message, then the
 * bank, the stored remember flag and the load flag. Short-circuiting means the biometric
 * capability query runs only when all the earlier checks pass.
 */
private fun shouldLoadForm(
    context: Context,
    formRequest: FormRequest,
    bank: String,
    doNotLoadThisForm: Boolean
): Boolean {
    // Is the form remember activated?
    if (formRequest.rememberValues != true) return false

    // If there is an error message, don't load the form
    if (!formRequest.errorMessage.isNullOrEmpty()) return false

    // Check if form is remembered
    // Check if there's bank info
    // Check if biometric authentication is available
    // Check if there's a request to not load this form
    return bank.isNotEmpty()
        && PreferencesManager.isFormRemembered(context, bank)
        && !doNotLoadThisForm
        && BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG or BiometricManager.Authenticators.DEVICE_CREDENTIAL) == BiometricManager.BIOMETRIC_SUCCESS
}

/**
 * Picks the component for the item's type. A type not listed draws nothing, so that item never
 * reports a value or validity, and its answer is sent as null.
 */
@Composable
private fun DrawComponent(
    validationFunction: (Boolean) -> Unit,
    item: FormItem,
    hasNextField: Boolean,
    formValues: SnapshotStateMap<String, String>,
    submitFunction: () -> Unit
) {
    // The wrapper lambda is rebuilt only when a different validationFunction instance is passed
    // in.
    val validationFun = remember(validationFunction) { { valid: Boolean -> validationFunction(valid) } }
    // Stores the reported value under the item's id, replacing any earlier value for that item.
    val getValueFun = { value: String -> formValues[item.id] = value }
    when (item.type) {
        FormItemTypes.CHECKBOX -> CheckboxComponent(
            formItem = item,
            isValid = validationFun,
            returnValue = getValueFun,
        )

        FormItemTypes.COORDINATES -> CoordinatesFieldComposable(
            item,
            validationFun,
            getValueFun,
            submitFunction
        )

        FormItemTypes.DATA_TABLE -> DataTableComponent(
            formItem = item,
            isValid = validationFun,
            returnValue = getValueFun,
        )

        FormItemTypes.GROUPED_LIST -> GroupedListComponent(
            formItem = item,
            validation = validationFun,
            getValue = getValueFun,
            submitFunction = submitFunction
        )

        FormItemTypes.HEADER_CHECKBOX -> HeaderCheckboxComponent(
            item,
            validationFun,
            getValueFun
        )

        FormItemTypes.IMAGE_CHALLENGE -> ImageChallengeComponent(
            formItem = item,
            hasNextField = hasNextField,
            isValid = validationFun,
            returnValue = getValueFun,
        )

        FormItemTypes.LIST -> ListComponent(
            formItem = item,
            validation = validationFun,
            getValue = getValueFun,
            submitFunction = submitFunction
        )

        FormItemTypes.OTP -> OtpComponent(
            formItem = item,
            isValid = validationFun,
            returnValue = getValueFun
        )

        FormItemTypes.RUT -> RutComponent(
            formItem = item,
            hasNextField = hasNextField,
            validation = validationFun,
            getValue = getValueFun,
        )
        // Separators get the same callbacks as input items, so they can report a value and
        // validity like any other item.
        FormItemTypes.SEPARATOR -> SeparatorField(item, validationFun, getValueFun)
        FormItemTypes.SWITCH -> SwitchFieldComponent(
            formItem = item,
            isValid = validationFun,
            returnValue = getValueFun,
        )
        FormItemTypes.TEXT -> TextComponent(
            formItem = item,
            hasNextField = hasNextField,
            isValid = validationFun,
            returnValue = getValueFun,
        )
        else -> {}
    }
}

/**
 * Only a form with exactly one item, and that item a LIST or GROUPED_LIST, hides the button. For
 * example, one TEXT item gives true, a list plus a text item gives true, and zero items give true.
 */
@Suppress("MagicNumber")
private fun getShouldShowContinueButton(formRequest: FormRequest): Boolean {
    if (formRequest.items.size == 1) {
        val field = formRequest.items.first()
        return field.type != FormItemTypes.GROUPED_LIST && field.type != FormItemTypes.LIST
    }

    return true
}

/**
 * When the form is invalid, nothing is sent.
 */
private fun submitForm(
    validForm: Boolean,
    formRequest: FormRequest,
    formValues: SnapshotStateMap<String, String>,
    sendMessage: (String, String) -> Unit
) {
    if (validForm) {
        submitNoValidate(formRequest, formValues, sendMessage)
    }
}

/**
 * Answers follow the order of formRequest.items, each copying the item's id and type along with
 * its entered value or null. The message type name and the response JSON go to sendMessage.
 */
private fun submitNoValidate(
    formRequest: FormRequest,
    formValues: SnapshotStateMap<String, String>,
    sendMessage: (String, String) -> Unit
) {
    val response = FormResponse().apply {
        id = formRequest.id
        type = MessageType.FORM_RESPONSE
        answers = formRequest.items.map {
            FormItemAnswer().apply {
                id = it.id
                value = formValues[it.id]
                type = it.type
            }
        }.toTypedArray()

    }
    sendMessage(MessageType.FORM_RESPONSE.toString(), Converter.FormResponseToJsonString(response))
}

/**
 * The preview has two items marked invalid, so the continue button shows disabled, along with the
 * error text, the bank pill and progress 1 of 3. rememberValues is not set, so the remember
 * checkbox, the terms and the saved-form loading are all skipped.
 */
@Preview(name = "Light Mode", showBackground = true)
@Preview(name = "Dark Mode", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun FormViewPreview() {
    val bank = "Banco"
    val dict = ArrayMap<String, String>().apply {
        put("modal.authorization.use.app", "Autoriza con tu app")
        put("modal.authorization.wait", "Esperando autorización")
    }
    val translator = EvnetoTranslator(dict)
    val formRequest = FormRequest().apply {
        continueLabel = "Siguiente"
        errorMessage = "Revisa los datos ingresados"
        title = "Texto bien largo para ver que pasas"
        progress = Progress().apply {
            current = 1
            total = 3
        }

    }
    val item1 = FormItem().apply {
        id = "password"
        placeHolder = "Enter your password"
        maxLength = 10.0
        label = "password"
        hint = "Use simple letters"
        type = FormItemTypes.TEXT
    }
    val item2 = FormItem().apply {
        id = "terms"
        label = "Accept terms"
        hint = "Use simple letters"
        defaultState = null
        type = FormItemTypes.CHECKBOX
    }
    // Both items are preset to false, which makes validForm false and shows the disabled button
    // state.
    val validatedFormItems = HashMap<String, Boolean>().apply {
        put(item1.id, false)
        put(item2.id, false)
    }
    formRequest.items = arrayOf(item1, item2)
    EvnetoTheme(EvnetoOptions.Theme.SYSTEM, EvnetoColors.Builder().build()) {
        // Surface color changes with Preview style
        Surface(color = MaterialTheme.colorScheme.surface) {
            FormView(
                formRequest = formRequest,
                translator = translator,
                bank = bank,
                validatedFormItems = validatedFormItems,
                sendMessage = { _, _ -> },
                setValidatedFormItem = { _, _ -> },
                hasAskedAuthentication = false,
                setHasAskedAuthentication = {},
                doNotLoadForm = {},
                fieldUpdaters = mapOf(),
                doNotLoadThisForm = false
            )
        }
    }
}
