/*
 * Builds a sample success screen for the Compose preview tool. It fills a translation map and an
 * OperationSuccess with a title and body, then loads both into an EvnetoViewModel. The view model
 * also gets the OPERATION_SUCCESS message type and the operation's amount, subject and merchant,
 * and MainComponent is rendered with it inside EvnetoTheme.
 */
package com.evneto.client.ui.previews

import android.content.res.Configuration.UI_MODE_NIGHT_YES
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
import com.evneto.khenshin.protocol.OperationSuccess

/**
 * Two renderings are produced, and the second has the night UI mode flag set.
 */
@Preview(name = "Light Mode", showBackground = true)
@Preview(name = "Dark Mode", showBackground = true, uiMode = UI_MODE_NIGHT_YES)
@Composable
fun SuccessPreview() {

    // Only the labels for operation code, back action, footer, amount and recipient are given; the
    // map holds no other keys.
    val translations = ArrayMap<String, String>().apply {
        put("default.operation.code.label", "Código Operación")
        put("default.end.and.go.back", "Volver")
        put("footer.powered.by", "Impulsado por")
        put("default.amount.label", "Monto")
        put("default.merchant.label", "Destinatario")
    }

    val operationSuccess = OperationSuccess().apply {
        // Matches the operationID set in OperationInfo below and the operationId passed to
        // MainComponent.
        operationID = "aaaabbbbcccc"
        title = "¡Listo, transferiste!"
        body = "Enviaremos el comprobante de pago a tu correo"
    }

    val viewModel = EvnetoViewModel().apply {
        setTranslator(translations)
        setOperationSuccess(operationSuccess)
        // Passed as the enum constant's name string, not the enum value itself.
        setCurrentMessageType(MessageType.OPERATION_SUCCESS.name)
        setOperationInfo(OperationInfo().apply {
            amount = "$741.780"
            subject = "Pago tarjeta de crédito"
            merchant = Merchant().apply {
                name = "Tienda Ejemplo"
                logo =
                    "https://assets.example/logos/merchant.png"
            }
            operationID = "aaaabbbbcccc"
        })
    }

    val options = EvnetoOptions.Builder().build()

    EvnetoTheme(
        theme = EvnetoOptions.Theme.SYSTEM,
        colors = EvnetoColors.Builder().build()
    ) {
        MainComponent(
            appName = "Examplepay",
            appVersion = "1",
            currentLocale = Locale.current,
            operationId = "aaaabbbbcccc",
            options = options,
            evnetoViewModel = viewModel
        )
    }
}
