/*
 * Builds a static design-time preview of the progress screen. An EvnetoViewModel is given a
 * Spanish translation map, operation details with a long body text, a bank name, the PROGRESS_INFO
 * message type and a progress message, and MainComponent is then rendered inside EvnetoTheme.
 * Unlike the must-continue preview, no OperationMustContinue record is set, and MainComponent
 * receives two extra trailing boolean arguments, false and then true.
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

@Composable
@Preview(name = "Light Mode", showBackground = true)
@Preview(name = "Dark Mode", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
fun ProgressInfoPreview() {
    // Entries are keyed by message key, and these are the only translations handed to the view
    // model in this preview.
    val translatorMap = ArrayMap<String, String>().also {
        it["header.code.label"] = "Código"
        it["header.amount"] = "MONTO A PAGAR"
        it["header.details.show"] = "Ver detalle"
        it["default.remember.credentials"] = "Recordar credenciales"
        it["default.terms.continue.description"] = "Al continuar el proceso estás aceptando las ||condiciones de uso del servicio de Evneto"
        it["modal.merchant.info.title"] = "Detalle del pago"
        it["modal.merchant.info.destinatary.label"] = "Destinatario"
        it["modal.merchant.info.subject.label"] = "Asunto"
        it["modal.merchant.info.description.label"] = "Descripcion"
        it["modal.merchant.info.amount.label"] = "Monto a pagar"
        it["modal.merchant.info.close.button"] = "Cerrar"
        it["footer.powered.by"] = "Impulsado por"
    }

    val viewModel = EvnetoViewModel().apply {
        setTranslator(translatorMap)

        setOperationInfo(OperationInfo().apply {
            // The escaped dollar sign stays a literal character in the amount text rather than
            // opening a Kotlin string template.
            amount = "\$741.780"
            subject = "Pago tarjeta de crédito"
            merchant = Merchant().apply {
                name = "Comercio Ejemplo"
                logo = "https://avatars.example/big/logo.png"
            }
            operationID = "aaaabbbbcccc"
            body = "Autoriza hacer pública la información del nombre de dominio exclusivamente para fines relacionados con la administración del registro de nombres .CL y la operación del DNS."
        })
        setBank("Banco 1")
        setCurrentMessageType(MessageType.PROGRESS_INFO.name)
        setProgressInfoMessage("Ingresando datos transferencia")
    }
    // No Builder settings are changed, so every option keeps its default value.
    val options = EvnetoOptions.Builder().build()

    EvnetoTheme(EvnetoOptions.Theme.SYSTEM, EvnetoColors.Builder().build()) {
        // The fourth argument matches the operationID set on the operation info, keeping the
        // preview consistent with its data.
        MainComponent(
            "Evneto",
            "1",
            Locale.current,
            "aaaabbbbcccc",
            options,
            viewModel,
            false,
            true
        )
    }
}
