/*
 * Builds a Compose preview of the main screen for a form request with two fields, drawn once in
 * light mode and once in night mode. It fills a Spanish translation map, builds the form items and
 * their FormRequest, and marks every item as not yet validated. All of this goes into a fresh
 * EvnetoViewModel, together with the operation info, bank and message type, before MainComponent
 * is called. MainComponent then takes that fully populated view model inside EvnetoTheme, with the
 * terms-and-conditions dialog flag set to true.
 */
package com.evneto.client.ui.previews

import android.content.res.Configuration
import android.util.ArrayMap
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.tooling.preview.Preview
import com.evneto.client.EvnetoColors
import com.evneto.client.EvnetoOptions
import com.evneto.client.EvnetoViewModel
import com.evneto.client.MainComponent
import com.evneto.client.ui.theme.EvnetoTheme
import com.evneto.khenshin.protocol.FormItem
import com.evneto.khenshin.protocol.FormItemTypes
import com.evneto.khenshin.protocol.FormRequest
import com.evneto.khenshin.protocol.Merchant
import com.evneto.khenshin.protocol.MessageType
import com.evneto.khenshin.protocol.OperationInfo
import com.evneto.khenshin.protocol.Progress

@Preview(name = "Light Mode", showBackground = true)
@Preview(name = "Dark Mode", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun ViewTermsAndConditionsPreview() {
    // Each key maps to the text shown for it, and a key left out here has no entry in the map the
    // view model receives.
    val translationGeneral: MutableMap<String, String> = ArrayMap()
    translationGeneral["header.code.label"] = "Código"
    translationGeneral["header.amount"] = "MONTO A PAGAR"
    translationGeneral["header.details.show"] = "Ver detalle"
    translationGeneral["default.remember.credentials"] = "Recordar credenciales"
    translationGeneral["default.terms.continue.description"] =
        "Al continuar el proceso estás aceptando las ||condiciones de uso del servicio de Pasarela Demo"
    translationGeneral["modal.merchant.info.title"] = "Detalle del pago"
    translationGeneral["modal.merchant.info.destinatary.label"] = "Destinatario"
    translationGeneral["modal.merchant.info.subject.label"] = "Asunto"
    translationGeneral["modal.merchant.info.description.label"] = "Descripcion"
    translationGeneral["modal.merchant.info.amount.label"] = "Monto a pagar"
    translationGeneral["modal.merchant.info.close.button"] = "Cerrar"
    translationGeneral["footer.powered.by"] = "Impulsado por"

    // The IDs set here, "rut" and "pass", are read back through getID() to key the validation map
    // below.
    val formItemRut = FormItem()
    formItemRut.setID("rut")
    formItemRut.setLabel("RUT")
    formItemRut.setType(FormItemTypes.RUT)
    formItemRut.setPlaceHolder("Ej: 12.345.678-9")
    val fieldPassword = FormItem()
    fieldPassword.setID("pass")
    fieldPassword.setLabel("Clave")
    fieldPassword.setType(FormItemTypes.RUT)
    fieldPassword.setPlaceHolder("Clave Banca en línea")

    val currentForm = FormRequest()
    currentForm.setTitle("Selecciona tu banco o cuenta")
    currentForm.setItems(arrayOf(formItemRut, fieldPassword))
    currentForm.setContinueLabel("Continuar")
    // A current of 1 and a total of 3 describes the first of three steps.
    currentForm.setProgress(Progress().apply {
        setCurrent(1)
        setTotal(3)
    })
    currentForm.setRememberValues(true)
    currentForm.setTermsURL("https://pagos.example")
    currentForm.setInfo("Usar la clave de banca en línea, no la de tu App")
    currentForm.setErrorMessage("Mensaje de de error")

    // The keys come from getID() rather than literals, so they always match the item IDs. Both
    // start as false, which means neither field has passed validation yet.
    val validatedItems = HashMap<String, Boolean>()
    validatedItems[formItemRut.getID()] = false
    validatedItems[fieldPassword.getID()] = false

    val viewModel = EvnetoViewModel()
    viewModel.setTranslator(translationGeneral)
    viewModel.setOperationInfo(OperationInfo().apply {
        setAmount("$741.780")
        setSubject("Pago tarjeta de crédito")
        setMerchant(Merchant().apply {
            setName("Tienda Ejemplo")
            setLogo("https://avatars.example/big/ad65924157dfae0cb33fddc798e287584d654ee7.png")
        })
        setOperationID("aaaabbbbcccc")
        setBody("Autoriza hacer pública la información del nombre de dominio exclusivamente para fines relacionados con la administración del registro de nombres .CL y la operación del DNS.")
    })
    viewModel.setBank("Banco 1")
    // The message type is passed as the enum constant's name string, "FORM_REQUEST", not as the
    // enum itself.
    viewModel.setCurrentMessageType(MessageType.FORM_REQUEST.name)
    viewModel.setCurrentForm(currentForm)
    viewModel.setValidatedFormItems(validatedItems)

    // A Builder with no settings applied yields the default options.
    val options = EvnetoOptions.Builder()
        .build()
    EvnetoTheme(EvnetoOptions.Theme.SYSTEM, EvnetoColors.Builder().build()) {
        // The only argument that differs from the call in WarningPreview is
        // showTermsAndConditionsDialogDefault = true.
        MainComponent(
            appName = "Pasarela Demo",
            appVersion = "1",
            currentLocale = Locale.current,
            operationId = "aaaabbbbcccc",
            options = options,
            evnetoViewModel = viewModel,
            showTermsAndConditionsDialogDefault = true
        )
    }
}
