/*
 * Renders the operation-failure screen for a bank whose failure reason is BANK_WITHOUT_AUTOMATON,
 * in both light and night preview modes. It builds the failure and a translation map with the
 * manual-transfer and redirect texts. It also builds operation info that carries an info URL. All
 * of these go into a fresh EvnetoViewModel with message type OPERATION_FAILURE, and the view model
 * is rendered through MainComponent inside EvnetoTheme. Unlike the login preview, it sets no form,
 * bank, validation or connection state.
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
import com.evneto.khenshin.protocol.FailureReasonType
import com.evneto.khenshin.protocol.Merchant
import com.evneto.khenshin.protocol.MessageType
import com.evneto.khenshin.protocol.OperationFailure
import com.evneto.khenshin.protocol.OperationInfo
import com.evneto.khenshin.protocol.Urls

@Preview(name = "Light Mode", showBackground = true)
@Preview(name = "Dark Mode", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun ManualTransferPreview() {
    // The failure has its own operation id, which differs from the one given to operationInfo and
    // MainComponent below.
    val operationFailure = OperationFailure()
    operationFailure.operationID = "qwerasdfzxcv"
    operationFailure.body = "Mercado Pago informa: Por favor, para continuar con el proceso de pago tenés que activar tu número telefónico o Google Authenticator para la verificación de 2 pasos dentro de la App de Mercado Pago en Seguridad"
    operationFailure.title = "Failure"
    operationFailure.reason = FailureReasonType.BANK_WITHOUT_AUTOMATON

    val translations: MutableMap<String, String> = ArrayMap()
    translations["page.redirectManual.redirecting"] = "Redireccionando pago"
    translations["page.redirectManual.only.regular"] =
        "El banco seleccionado solo acepta pagos con transferencia manual"
    translations["default.user.regular.transfer"] = "Paga con transferencia manual"
    translations["page.redirectManual.other.bank"] = "o intenta pagar con otro banco"
    // The {{time}} token is stored unfilled, so setTranslator receives the template as written.
    translations["default.redirect.n.seconds"] = "Te redireccionaremos en {{time}} segundos"
    translations["default.user.other.bank"] = "Pagar con otro banco"
    translations["footer.powered.by"] = "Impulsado por"

    val viewModel = EvnetoViewModel()
    viewModel.setTranslator(translations)
    // The failure is stored before the message type is set, and OPERATION_FAILURE is passed as its
    // name string.
    viewModel.setOperationFailure(operationFailure)
    viewModel.setCurrentMessageType(MessageType.OPERATION_FAILURE.name)
    val operationInfo = OperationInfo()
    operationInfo.amount = "$741.780"
    operationInfo.subject = "Pago tarjeta de crédito"
    val merchant = Merchant()
    merchant.name = "Comercio Demo"
    merchant.logo =
        "https://logo.example/merchant.png"
    operationInfo.merchant = merchant
    operationInfo.operationID = "aaaabbbbcccc"
    // Only the info field of Urls is set, and it reaches the view model through
    // operationInfo.urls.
    val urls = Urls()
    urls.info = "https://info.example/rutadinamica"
    operationInfo.urls = urls
    viewModel.setOperationInfo(operationInfo)

    val options = EvnetoOptions.Builder().build()
    EvnetoTheme(EvnetoOptions.Theme.SYSTEM, EvnetoColors.Builder().build()) {
        // This call uses the same constants as the login preview, so the two previews differ only
        // in view model state.
        MainComponent("Evneto", "1", Locale.current, "aaaabbbbcccc", options, viewModel, false, false)
    }
}
