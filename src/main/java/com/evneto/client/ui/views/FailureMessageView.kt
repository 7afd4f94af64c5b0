/*
 * Renders a full-screen result page for a failed operation: a header with an error icon and
 * failure text, a detail section with the operation ID, reason, amount and merchant, and a button
 * that hands control back to the caller through returnToApp. Every fixed label is looked up by key
 * through the translator, so callers and the preview must supply translations for those keys. The
 * preview builds sample protocol objects and a translator, then wraps the view in the app theme
 * for light and dark rendering.
 */
package com.evneto.client.ui.views

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.util.ArrayMap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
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
import com.evneto.client.ui.theme.LocalDimensions
import com.evneto.client.ui.theme.dimens
import com.evneto.khenshin.protocol.Merchant
import com.evneto.khenshin.protocol.FailureReasonType
import com.evneto.khenshin.protocol.OperationFailure
import com.evneto.khenshin.protocol.OperationInfo

/**
 * Holds no state of its own; each recomposition reads the current fields of operationFailure and
 * operationInfo, replacing a null title, body, operationID or amount with an empty string.
 */
@Composable
fun FailureMessageView(
    operationFailure: OperationFailure,
    translator: EvnetoTranslator,
    operationInfo: OperationInfo,
    returnToApp: () -> Unit
) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.surface
    ) {
        // Children are stacked top to bottom with a fixed large gap taken from LocalDimensions and
        // centered horizontally.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = MaterialTheme.dimens.resultPagePaddingVertical, vertical = MaterialTheme.dimens.resultPagePaddingVertical),
            verticalArrangement = Arrangement.spacedBy(LocalDimensions.current.dpLarge),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The translated heading comes first, followed by the failure's own title and body
            // text as received.
            FailureMessageHeaderComponent(
                Icons.Default.Error,
                translator.t("page.operationFailure.header.text.operation.task.finished"),
                operationFailure.title ?: "",
                operationFailure.body ?: ""
            )

            // The merchant name is passed on as nullable rather than defaulted, so
            // DetailSectionComponent decides how a missing merchant is shown.
            DetailSectionComponent(
                operationFailure.operationID ?: "",
                operationFailure.reason,
                DetailSectionParams(
                    amountLabel = translator.t("default.amount.label"),
                    amountValue = operationInfo.amount ?: "",
                    merchantNameLabel = translator.t("default.merchant.label"),
                    merchantNameValue = operationInfo.merchant?.name,
                    codOperacionLabel = translator.t("default.operation.code.short.label")
                )
            )
            // The button is always enabled and only calls returnToApp, so any navigation or
            // closing is left to the caller.
            MainButtonComponent(
                translator.t("default.end.and.go.back"),
                enabled = true,
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.tertiary,
                    contentColor = MaterialTheme.colorScheme.onTertiary
                ),
                onClick = { returnToApp() }
            )
        }
    }
}

@Preview("Light Mode", showBackground = true)
@Preview("Dark Mode", showBackground = true, uiMode = UI_MODE_NIGHT_YES)
@Composable
fun FailureMessageViewPreview() {
    // A fixed reason is set so the detail section has a value to render.
    val operationFailure = OperationFailure()
    operationFailure.operationID = "qwerasdfzxcv"
    operationFailure.body =
        "Mercado Pago informa: Por favor, para continuar con el proceso de pago tenés que activar tu número telefónico o Google Authenticator para la verificación de 2 pasos dentro de la App de Mercado Pago en Seguridad"
    operationFailure.title = "No se pudo completar la transferencia"
    operationFailure.reason = FailureReasonType.TASK_DUMPED

    val operationInfo = OperationInfo()
    operationInfo.amount = "$1.000"
    val merchant = Merchant()
    merchant.name = "Comercio"
    operationInfo.merchant = merchant

    // Holds one entry for each key the view passes to translator.t.
    val translations: ArrayMap<String, String> = ArrayMap()
    translations["page.operationFailure.header.text.operation.task.finished"] = "Pago no realizado"
    translations["default.amount.label"] = "Monto"
    translations["default.merchant.label"] = "Comercio"
    translations["default.operation.code.short.label"] = "Cód. Operación"
    translations["default.end.and.go.back"] = "Finalizar"
    val translator = EvnetoTranslator(translations)

    // Both @Preview annotations render this same tree, one with the night uiMode, using the SYSTEM
    // theme option and default-built colors.
    EvnetoTheme(
        EvnetoOptions.Theme.SYSTEM,
       EvnetoColors.Builder().build()
    ) {
        FailureMessageView(
            operationFailure = operationFailure,
            translator = translator,
            operationInfo = operationInfo,
            returnToApp = {}
        )
    }
}
