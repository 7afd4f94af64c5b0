/*
 * Renders the main payment screen in Android Studio previews with a one-field email form, using
 * hand-built data and no network. It builds translations, merchant and operation data and a form
 * request, loads them into a new EvnetoViewModel, and passes that view model to MainComponent
 * inside the theme.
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

/**
 * The two Preview annotations render this composable twice: once in light mode and once with the
 * night UI mode flag set.
 */
@Preview(name = "Light Mode", showBackground = true)
@Preview(name = "Dark Mode", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun EmailFormPreview() {
    // Maps translation keys to the Spanish labels shown in the preview; only these keys are
    // filled.
    val translation = ArrayMap<String, String>()
    translation["header.code.label"] = "Código"
    translation["header.amount"] = "MONTO A PAGAR"
    translation["header.details.show"] = "Ver detalle"
    translation["default.remember.credentials"] = "Recordar credenciales"
    translation["footer.powered.by"] = "Impulsado por"
    val merchant = Merchant()
    merchant.setName("Tienda Demo")
    merchant.setLogo("https://avatars.example/big/merchant-logo.png")
    val operationInfo = OperationInfo()
    // In Kotlin, a dollar sign followed by a digit is not a string template, so the amount keeps
    // the dollar sign as literal text.
    operationInfo.setAmount("$741.780")
    operationInfo.setSubject("Pago tarjeta de crédito")
    operationInfo.setMerchant(merchant)
    operationInfo.setOperationID("aaaabbbbcccc")
    val formItem = FormItem()
    formItem.setID("email")
    formItem.setPlaceHolder("Ingresa tu correo")
    // The maximum length is passed as a Double, here 10.0.
    formItem.setMaxLength(10.0)
    formItem.setLabel("Correo")
    formItem.setType(FormItemTypes.TEXT)
    formItem.setEmail(true)
    val formRequest = FormRequest()
    formRequest.setTitle("Ingresa un email para recibir tu comprobante de pago")
    formRequest.setItems(arrayOf(formItem))
    formRequest.setContinueLabel("Continuar")
    val viewModel = EvnetoViewModel()
    viewModel.setOperationInfo(operationInfo)
    viewModel.setCurrentForm(formRequest)
    // The message type is stored as the enum constant's name string, not as the enum itself.
    viewModel.setCurrentMessageType(MessageType.FORM_REQUEST.name)
    viewModel.setTranslator(translation)
    EvnetoTheme(EvnetoOptions.Theme.SYSTEM, EvnetoColors.Builder().build()) {
        // The operation id passed here is the same literal that was set on the operation info
        // above.
        MainComponent(
            appName = "Evneto",
            appVersion = "1",
            currentLocale = Locale.current,
            operationId = "aaaabbbbcccc",
            options = EvnetoOptions.Builder().build(),
            evnetoViewModel = viewModel
        )
    }
}
