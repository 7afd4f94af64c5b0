/*
 * Builds a static design-time preview of the screen for an operation that must continue with other
 * parties. It fills an EvnetoViewModel with a Spanish translation map, an OperationMustContinue
 * record and the operation details, sets the current message type to OPERATION_MUST_CONTINUE, and
 * renders MainComponent inside EvnetoTheme. The same operation ID appears in the must-continue
 * record, in the operation info and as MainComponent's fourth argument, so every part of the
 * preview describes one operation.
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
import com.evneto.khenshin.protocol.OperationMustContinue
import com.evneto.khenshin.protocol.Urls

@Composable
@Preview(name = "Light Mode", showBackground = true)
@Preview(name = "Dark Mode", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
fun MustContinuePreview() {
    // Each entry maps a message key to its Spanish text, and these are the only translations
    // handed to the view model.
    val translatorMap = ArrayMap<String, String>().also {
        it["page.operationWarning.failure.after.notify.pre.header"] = "Pago pendiente"
        it["default.amount.label"] = "Monto"
        it["default.merchant.label"] = "Destinatario"
        it["default.operation.code.short.label"] = "Cód. Operación"
        it["page.operationMustContinue.share.description"] = "Comparte el siguiente enlace con los firmantes para completar el pago"
        it["default.end.and.go.back"] = "Finalizar"
        it["footer.powered.by"] = "Impulsado por"
    }
    val operationMustContinue = OperationMustContinue().apply {
        operationID = "aaaabbbbcccc"
        title = "Este pago requiere autoriación de terceros"
        body = "[Mensaje autómata]"
    }
    val viewModel = EvnetoViewModel().apply {
        setTranslator(translatorMap)
        setOperationMustContinue(operationMustContinue)
        // The enum's name string is passed, not the enum value itself.
        setCurrentMessageType(MessageType.OPERATION_MUST_CONTINUE.name)

        setOperationInfo(OperationInfo().apply {
            // The backslash escapes the dollar sign, so Kotlin keeps it as a literal character
            // instead of starting a string template.
            amount = "\$741.780"
            subject = "Pago tarjeta de crédito"
            merchant = Merchant().apply {
                name = "Comercio Ejemplo"
                logo = "https://avatars.example/big/logo.png"
            }
            operationID = "aaaabbbbcccc"
            urls = Urls().apply {
                info = "https://evneto.com/rutadinamica"
            }
        })
    }
    // The Builder is used with no settings changed, so every option keeps the Builder's defaults.
    val options = EvnetoOptions.Builder().build()

    EvnetoTheme(EvnetoOptions.Theme.SYSTEM, EvnetoColors.Builder().build()) {
        MainComponent(
            "Evneto",
            "1",
            Locale.current,
            "aaaabbbbcccc",
            options,
            viewModel
        )
    }
}
