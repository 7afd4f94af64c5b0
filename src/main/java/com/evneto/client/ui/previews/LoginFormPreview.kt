/*
 * Renders the login form screen twice in the Compose tooling preview, once in light mode and once
 * in night mode. It fills a Spanish translation map and builds a two-field form request with
 * progress, a terms URL, an info line and an error message. Both fields are marked as not
 * validated. All of this, plus operation info and a bank name, goes into a fresh EvnetoViewModel
 * with message type FORM_REQUEST and connected set to false. The view model is then passed to
 * MainComponent inside EvnetoTheme.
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
import java.util.HashMap

@Preview(name = "Light Mode", showBackground = true)
@Preview(name = "Dark Mode", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun LoginFormPreview() {
    // ArrayMap is Android's compact array-backed map, which suits these few entries, and the map
    // goes to setTranslator below.
    val translations: MutableMap<String, String> = ArrayMap()
    translations["header.code.label"] = "Código"
    translations["header.amount"] = "MONTO A PAGAR"
    translations["header.details.show"] = "Ver detalle"
    translations["default.remember.credentials"] = "Recordar credenciales"
    translations["default.socket.disconnected"] = "No tienes conexión a internet"
    translations["default.terms.continue.description"] =
        "Al continuar el proceso estás aceptando las ||condiciones de uso del servicio de Evneto"
    translations["footer.powered.by"] = "Impulsado por"

    // The RUT field uses the RUT item type, while the password below is a TEXT item flagged
    // secure.
    val rutFormItem = FormItem()
    rutFormItem.id = "rut"
    rutFormItem.label = "RUT"
    rutFormItem.type = FormItemTypes.RUT
    rutFormItem.placeHolder = "Ej: 12.345.678-9"
    val passFormItem = FormItem()
    passFormItem.id = "pass"
    passFormItem.label = "Clave"
    passFormItem.type = FormItemTypes.TEXT
    passFormItem.secure = true
    passFormItem.placeHolder = "Clave Banca en línea"
    val formRequest = FormRequest()
    formRequest.title = "Selecciona tu banco o cuenta"
    // The items are passed as an array, in RUT-then-password order.
    formRequest.items = arrayOf(rutFormItem, passFormItem)
    formRequest.continueLabel = "Continuar"
    val progress = Progress()
    // current 1 with total 3 marks this form as step one of three.
    progress.current = 1
    progress.total = 3
    formRequest.progress = progress
    formRequest.rememberValues = true
    formRequest.termsURL = "https://terms.example"
    formRequest.info = "Usar la clave de banca en línea, no la de tu App"
    formRequest.errorMessage = "Mensaje de de error"

    // Both fields map to false, so each starts out not validated; the keys are read from the
    // items' id properties, so they follow any change to those ids.
    val validatedFormItems = HashMap<String, Boolean>()
    validatedFormItems[rutFormItem.id] = false
    validatedFormItems[passFormItem.id] = false

    val viewModel = EvnetoViewModel()
    viewModel.setTranslator(translations)
    val operationInfo = OperationInfo()
    operationInfo.amount = "$741.780"
    operationInfo.subject = "Pago tarjeta de crédito"
    val merchant = Merchant()
    merchant.name = "Comercio Demo"
    merchant.logo =
        "https://logo.example/merchant.png"
    operationInfo.merchant = merchant
    operationInfo.operationID = "aaaabbbbcccc"
    viewModel.setOperationInfo(operationInfo)
    viewModel.setBank("Banco 1")
    // The message type is passed as the enum constant's name string, not the enum itself.
    viewModel.setCurrentMessageType(MessageType.FORM_REQUEST.name)
    viewModel.setCurrentForm(formRequest)
    viewModel.setValidatedFormItems(validatedFormItems)
    // Connected is false, so the preview holds the view model in its disconnected state.
    viewModel.setConnected(false)

    val options = EvnetoOptions.Builder().build()
    // Options and colors come from their builders with nothing changed, and the theme is SYSTEM.
    EvnetoTheme(EvnetoOptions.Theme.SYSTEM, EvnetoColors.Builder().build()) {
        // The operation id passed here matches operationInfo.operationID above; the two trailing
        // false flags are positional.
        MainComponent("Evneto", "1", Locale.current, "aaaabbbbcccc", options, viewModel, false, false)
    }
}
