/*
 * Builds a Compose preview, in light and night modes, of the main screen when the current message
 * is an operation warning. It fills a small translation map and creates an OperationWarning and an
 * OperationInfo that share one operation ID. These are loaded into a fresh EvnetoViewModel
 * together with the message type. MainComponent is then rendered with that view model inside
 * EvnetoTheme.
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
import com.evneto.khenshin.protocol.Merchant
import com.evneto.khenshin.protocol.MessageType
import com.evneto.khenshin.protocol.OperationInfo
import com.evneto.khenshin.protocol.OperationWarning

@Preview(name = "Light Mode", showBackground = true)
@Preview(name = "Dark Mode", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun WarningPreview() {
    // The keys cover the warning header, the operation code labels, the amount, the merchant, the
    // finish button and the footer. ArrayMap keeps a map this small compact.
    val translations: MutableMap<String, String> = ArrayMap()
    translations["page.operationWarning.failure.after.notify.pre.header"] =
        "Pago en verificación"
    translations["default.operation.code.label"] = "Código Operación"
    translations["default.amount.label"] = "Monto"
    translations["default.merchant.label"] = "Destinatario"
    translations["default.operation.code.short.label"] = "Cód. operación"
    translations["default.end.and.go.back"] = "Finalizar"
    translations["footer.powered.by"] = "Impulsado por"

    // The same ID, "aaaabbbbcccc", is repeated in the warning, in the OperationInfo and in the
    // operationId argument, so all three point to one operation.
    val operationWarning = OperationWarning().apply {
        setOperationID("aaaabbbbcccc")
        setTitle("Tu transferencia aún no está acreditada")
        setBody("[Mensaje autómata]")
    }

    val viewModel = EvnetoViewModel()
    viewModel.setTranslator(translations)
    viewModel.setOperationWarning(operationWarning)
    // The message type string is the enum name "OPERATION_WARNING", paired with the warning set
    // just above. No form, bank or validation setters are called here.
    viewModel.setCurrentMessageType(MessageType.OPERATION_WARNING.name)
    viewModel.setOperationInfo(OperationInfo().apply {
        setAmount("$741.780")
        setSubject("Pago tarjeta de crédito")
        setMerchant(Merchant().apply {
            setName("Tienda Ejemplo")
            setLogo("https://avatars.example/big/ad65924157dfae0cb33fddc798e287584d654ee7.png")
        })
        setOperationID("aaaabbbbcccc")
    })

    val options = EvnetoOptions.Builder().build()
    EvnetoTheme(EvnetoOptions.Theme.SYSTEM, EvnetoColors.Builder().build()) {
        // No showTermsAndConditionsDialogDefault argument is passed, so MainComponent's own
        // default for it applies.
        MainComponent(
            appName = "Pasarela Demo",
            appVersion = "1",
            currentLocale = Locale.current,
            operationId = "aaaabbbbcccc",
            options = options,
            evnetoViewModel = viewModel
        )
    }
}
