/*
 * Builds a Compose preview, in light and dark modes, of the main component in an operation-failure
 * state whose reason is a form timeout. It fills a string-keyed translation map, an
 * OperationFailure and an OperationInfo, and loads them into a new EvnetoViewModel through its
 * setters. That populated view model then goes, with default options and colors, to MainComponent
 * inside EvnetoTheme.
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

/**
 * Both Preview annotations render this same composable; the second differs only by its night
 * uiMode.
 */
@Preview(name = "Light Mode", showBackground = true)
@Preview(name = "Dark Mode", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun TimeoutPreview() {

    // setTranslator receives this map below, keyed by the strings used for the timeout page,
    // operation code label, retry button and footer.
    val translations = ArrayMap<String, String>()
    translations["page.timeout.session.closed"] = "Cerramos tu sesión"
    translations["page.timeout.try.again"] = "Se agotó el tiempo para completar el pago. Inténtalo nuevamente."
    translations["default.operation.code.label"] = "Código. Operación"
    translations["default.end.and.go.back"] = "Reintentar pago"
    translations["page.timeout.end"] = "¡0:00 Tiempo!"
    translations["footer.powered.by"] = "Impulsado por"
    // The failure's operationID differs from the one in OperationInfo and in MainComponent's
    // operationId ("qwerasdfzxcv" versus "aaaabbbbcccc").
    val operationFailure = OperationFailure().apply {
        operationID = "qwerasdfzxcv"
        body =
            "Mercado Pago informa: Por favor, para continuar con el proceso de pago tenés que activar tu número telefónico o Google Authenticator para la verificación de 2 pasos dentro de la App de Mercado Pago en Seguridad"
        title = "Failure"
        reason = FailureReasonType.FORM_TIMEOUT
    }
    val viewModel = EvnetoViewModel().apply {
        setTranslator(translations)
        setOperationFailure(operationFailure)
        // The message type is passed as the enum's name string, OPERATION_FAILURE, matching the
        // failure set just above.
        setCurrentMessageType(MessageType.OPERATION_FAILURE.name)
        setOperationInfo(OperationInfo().apply {
            amount = "$741.780"
            subject = "Pago tarjeta de crédito"
            merchant = Merchant().apply {
                name = "Comercio Ejemplo"
                logo =
                    "https://logos.example/merchant.png"
            }
            operationID = "aaaabbbbcccc"
            urls = Urls().apply {
                this.info = "https://evneto.com/rutadinamica"
            }
        })
    }
    // Both builders are built with no customization, so the preview shows default options and
    // colors.
    val options = EvnetoOptions.Builder().build()
    val colors = EvnetoColors.Builder().build()
    EvnetoTheme(theme = EvnetoOptions.Theme.SYSTEM, colors = colors) {
        // operationId repeats the OperationInfo operationID "aaaabbbbcccc".
        MainComponent(
            appName = "Evneto",
            appVersion = "1",
            currentLocale = Locale.current,
            operationId = "aaaabbbbcccc",
            options = options,
            evnetoViewModel = viewModel
        )
    }
}
