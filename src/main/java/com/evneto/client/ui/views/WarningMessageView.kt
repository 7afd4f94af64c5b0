/*
 * Renders a full-screen result page for an operation that ended with a warning rather than a clear
 * success or failure. The page has three parts. A header shows a clock icon with the warning's
 * title and body. A detail section pairs the warning's operation ID and reason with the amount and
 * merchant taken from the operation info. A single button hands control back through the caller's
 * returnToApp callback. Every visible label comes from the translator by a fixed key. A preview
 * builds sample data and renders the page in light and dark modes.
 */
package com.evneto.client.ui.views

import android.content.res.Configuration
import android.util.ArrayMap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTimeFilled
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.evneto.client.EvnetoColors
import com.evneto.client.EvnetoOptions
import com.evneto.client.EvnetoTranslator
import com.evneto.client.ui.components.DetailSectionComponent
import com.evneto.client.ui.components.DetailSectionParams
import com.evneto.client.ui.components.FailureMessageHeaderComponent
import com.evneto.client.ui.components.MainButtonComponent
import com.evneto.client.ui.theme.EvnetoTheme
import com.evneto.client.ui.theme.dimens
import com.evneto.client.ui.theme.LocalDimensions
import com.evneto.khenshin.protocol.Merchant
import com.evneto.khenshin.protocol.OperationInfo
import com.evneto.khenshin.protocol.OperationWarning

/**
 * Stateless: it draws only from its arguments and the theme, and its only interaction is the
 * button, which forwards to returnToApp without changing anything itself.
 */
@Composable
fun WarningMessageView(operationWarning: OperationWarning, translator: EvnetoTranslator, operationInfo: OperationInfo, returnToApp: () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.surface
    ) {
        // The header, the details and the button are centred horizontally and separated by the
        // theme's dpLarge gap, so the spacing between them is set here rather than inside each
        // component.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    horizontal = MaterialTheme.dimens.resultPagePaddingVertical,
                    vertical = MaterialTheme.dimens.resultPagePaddingVertical
                ),
            verticalArrangement = Arrangement.spacedBy(LocalDimensions.current.dpLarge),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A null warning title becomes an empty string, so the header always gets a non-null
            // title, while the body is passed on as it is.
            FailureMessageHeaderComponent(
                Icons.Default.AccessTimeFilled,
                translator.t("page.operationWarning.failure.after.notify.pre.header"),
                operationWarning.title ?: "",
                operationWarning.body
            )
            // A missing amount falls back to an empty string, but a missing merchant or merchant
            // name is passed on as null for the detail section to handle.
            DetailSectionComponent(
                operationWarning.operationID,
                operationWarning.reason,
                DetailSectionParams(
                    translator.t("default.amount.label"),
                    operationInfo.amount ?: "",
                    translator.t("default.merchant.label"),
                    operationInfo.merchant?.name,
                    translator.t("default.operation.code.short.label")
                )
            )
            // The button is always enabled and uses the theme's tertiary colour pair instead of
            // the button defaults.
            MainButtonComponent(
                text = translator.t("default.end.and.go.back"),
                enabled = true,
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.tertiary,
                    contentColor = MaterialTheme.colorScheme.onTertiary
                ),
                onClick = {
                    returnToApp()
                }
            )
        }
    }
}

@Preview(name = "Light Mode", showBackground = true)
@Preview(name = "Dark Mode", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun WarningMessageViewPreview() {
    // The keys put here match each key the view asks the translator for, so every label in the
    // preview has text.
    val translator = ArrayMap<String, String>().apply {
        put("page.operationWarning.failure.after.notify.pre.header", "Pago en verificación")
        put("default.end.and.go.back", "Finalizar")
        put("default.amount.label", "Monto")
        put("default.merchant.label", "Destinatario")
        put("default.operation.code.short.label", "Cód. operación")
    }.let { EvnetoTranslator(it) }
    val operationWarning = OperationWarning().apply {
        operationID = "qwerasdfzxcv"
        body = "Tu banco no ha confirmado la transferencia, pero esta pudo haberse realizado. Por favor revisa tu cartola antes de volver a intentar el pago"
        title = "Tu transferencia aún no está acreditada"
    }

    val operationInfo = OperationInfo().apply {
        amount = "$1.000"
        merchant = Merchant().apply { name = "Comercio" }
    }

    // The empty lambda passed as returnToApp makes the button do nothing in the preview.
    EvnetoTheme(EvnetoOptions.Theme.SYSTEM, EvnetoColors.Builder().build()) {
        WarningMessageView(operationWarning, translator, operationInfo) {  }
    }
}
