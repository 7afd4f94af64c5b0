/*
 * Renders the main screen in previews for a failed operation, using hand-built data and no
 * network. An OperationFailure with an id, title and body goes onto a new EvnetoViewModel, along
 * with the failure message type and Spanish translations. Operation info with a merchant is added
 * to the same view model, which is then handed to MainComponent inside the theme.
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
import com.evneto.khenshin.protocol.OperationFailure
import com.evneto.khenshin.protocol.OperationInfo

/**
 * Each Preview annotation renders one copy: one in light mode and one in dark mode.
 */
@Preview(name = "Light Mode", showBackground = true)
@Preview(name = "Dark Mode", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun FailurePreview() {
    // Holds the keys for the failure page header, the amount, merchant and code labels, the
    // closing button and the footer.
    val translation = ArrayMap<String, String>()
    translation["page.operationFailure.header.text.operation.task.finished"] = "Pago no realizado"
    translation["default.amount.label"] = "Monto"
    translation["default.merchant.label"] = "Destinatario"
    translation["default.operation.code.short.label"] = "Cód. Operación"
    translation["default.end.and.go.back"] = "Finalizar"
    translation["footer.powered.by"] = "Impulsado por"
    val operationFailure = OperationFailure()
    operationFailure.setOperationID("aaaabbbbcccc")
    operationFailure.setTitle("No se pudo completar la transferencia")
    operationFailure.setBody("[Mensaje autómata]")
    val viewModel = EvnetoViewModel()
    viewModel.setOperationFailure(operationFailure)
    viewModel.setCurrentMessageType(MessageType.OPERATION_FAILURE.name)
    viewModel.setTranslator(translation)
    val merchant = Merchant()
    merchant.setName("Tienda Demo")
    merchant.setLogo("https://avatars.example/big/merchant-logo.png")
    // The operation info is set after the failure, and both use the same operation id literal.
    val operationInfo = OperationInfo()
    operationInfo.setAmount("$741.780")
    operationInfo.setSubject("Pago tarjeta de crédito")
    operationInfo.setMerchant(merchant)
    operationInfo.setOperationID("aaaabbbbcccc")
    viewModel.setOperationInfo(operationInfo)
    EvnetoTheme(EvnetoOptions.Theme.SYSTEM, EvnetoColors.Builder().build()) {
        // Uses the same theme, default options and operation id as the email form preview.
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
