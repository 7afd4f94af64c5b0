/*
 * Builds a Compose preview, in light and dark modes, of the main component showing a two-field
 * form request for a chosen bank. It fills a translation map and builds two FormItem objects, a
 * FormRequest with progress, terms link, info and error text, and a map marking each field id's
 * validation state. All of these, with operation info, the bank and the FORM_REQUEST message type,
 * are loaded into a new EvnetoViewModel through its setters. MainComponent then receives that view
 * model with default options and colors inside EvnetoTheme using the SYSTEM theme.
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
fun ViewDetailsLoginFormPreview() {

    // The header, remember-credentials and terms keys label the form screen; the terms text
    // contains a || sequence inside its wording.
    val translations = ArrayMap<String, String>()
    translations["header.code.label"] = "Código"
    translations["header.amount"] = "MONTO A PAGAR"
    translations["header.details.show"] = "Ver detalle"
    translations["default.remember.credentials"] = "Recordar credenciales"
    translations["default.terms.continue.description"] =
        "Al continuar el proceso estás aceptando las ||condiciones de uso del servicio de Evneto"

    // The modal.merchant.info keys label the payment detail modal that opens because
    // openMerchantDialogDefault is set to true below.
    translations["modal.merchant.info.title"] = "Detalle del pago"
    translations["modal.merchant.info.destinatary.label"] = "Destinatario"
    translations["modal.merchant.info.subject.label"] = "Asunto"
    translations["modal.merchant.info.description.label"] = "Descripcion"
    translations["modal.merchant.info.amount.label"] = "Monto a pagar"
    translations["modal.merchant.info.close.button"] = "Cerrar"
    translations["footer.powered.by"] = "Impulsado por"
    // validatedFormItems reads these ids through rut.id and password.id, so renaming an id here
    // carries over to that map.
    val rut = FormItem().apply {
        id = "rut"
        label = "RUT"
        type = FormItemTypes.RUT
        placeHolder = "Ej: 12.345.678-9"
    }
    val password = FormItem().apply {
        id = "pass"
        label = "Clave"
        type = FormItemTypes.RUT
        placeHolder = "Clave Banca en línea"
    }
    val formRequest = FormRequest().apply {
        title = "Selecciona tu banco o cuenta"
        // items holds the two fields in the order rut, then password.
        items = arrayOf(rut, password)
        continueLabel = "Continuar"
        // Progress is step 1 of 3.
        progress = Progress().apply {
            this.current = 1
            this.total = 3
        }
        // rememberValues is true, alongside the default.remember.credentials translation set
        // above.
        rememberValues = true
        termsURL = "https://evneto.com"
        info = "Usar la clave de banca en línea, no la de tu App"
        errorMessage = "Mensaje de de error"
    }
    // Both field ids map to false, so neither field starts out marked as validated.
    val validatedFormItems = HashMap<String, Boolean>().apply {
        this[rut.id] = false
        this[password.id] = false
    }
    val viewModel = EvnetoViewModel().apply {
        setTranslator(translations)
        setOperationInfo(OperationInfo().apply {
            amount = "$741.780"
            subject = "Pago tarjeta de crédito"
            merchant = Merchant().apply {
                name = "Comercio Ejemplo"
                logo =
                    "https://logos.example/merchant.png"
            }
            operationID = "aaaabbbbcccc"
            body =
                "Autoriza hacer pública la información del nombre de dominio exclusivamente para fines relacionados con la administración del registro de nombres .CL y la operación del DNS."
        })
        setBank("Banco 1")
        // The message type is given as the enum's name string, FORM_REQUEST, matching the form
        // passed to setCurrentForm on the next line.
        setCurrentMessageType(MessageType.FORM_REQUEST.name)
        setCurrentForm(formRequest)
        setValidatedFormItems(validatedFormItems)
    }
    // Both builders are built with no customization, so the preview shows default options and
    // colors.
    val options = EvnetoOptions.Builder().build()
    val colors = EvnetoColors.Builder().build()
    EvnetoTheme(theme = EvnetoOptions.Theme.SYSTEM, colors = colors) {
        // openMerchantDialogDefault = true renders the payment detail modal over the form, so its
        // labels and the operation body can be checked in the preview.
        MainComponent(
            appName = "Evneto",
            appVersion = "1",
            currentLocale = Locale.current,
            operationId = "aaaabbbbcccc",
            options = options,
            evnetoViewModel = viewModel,
            openMerchantDialogDefault = true
        )
    }
}
