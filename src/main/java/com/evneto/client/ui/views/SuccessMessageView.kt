/*
 * Renders a full-screen success result: a check icon, the title and body from OperationSuccess, a
 * details block, and a button that hands control back through returnToApp. SuccessMessageView
 * resolves the labels through the translator and reads the values from operationInfo and
 * operationSuccess. It packs them into SuccessDetailSectionParams for SuccessDetailSection. That
 * section drops the amount and merchant rows when their value is null or blank, but always shows
 * the operation code. The preview builds a map-backed translator and sample payloads, then renders
 * the view inside EvnetoTheme.
 */
package com.evneto.client.ui.views

import android.content.res.Configuration
import android.util.ArrayMap

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.evneto.client.EvnetoColors
import com.evneto.client.EvnetoOptions
import com.evneto.client.EvnetoTranslator
import com.evneto.client.ui.components.CopyToClipboardOperationIdComponent
import com.evneto.client.ui.components.MainButtonComponent
import com.evneto.client.ui.theme.EvnetoTheme
import com.evneto.client.ui.theme.LocalCustomColorsPalette
import com.evneto.client.ui.theme.LocalDimensions
import com.evneto.client.ui.theme.dimens
import com.evneto.client.ui.theme.fonts
import com.evneto.client.util.formatOperationId
import com.evneto.khenshin.protocol.Merchant
import com.evneto.khenshin.protocol.OperationInfo
import com.evneto.khenshin.protocol.OperationSuccess

/**
 * The title, body and operation id come from operationSuccess, and the amount and merchant name
 * come from operationInfo. returnToApp runs only from the button's onClick, never during
 * composition. The params below are built positionally, so their order must match the
 * SuccessDetailSectionParams constructor: label, then value, for amount, merchant and operation
 * code.
 */
@Composable
fun SuccessMessageView(
    operationSuccess: OperationSuccess,
    translator: EvnetoTranslator,
    operationInfo: OperationInfo,
    returnToApp: () -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.surface,
    ) {
        // The outer column stacks three children (message block, details, button) from the top,
        // with dpLarge between them, inside the result-page padding.
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(
                        horizontal = MaterialTheme.dimens.resultPagePaddingHorizontal,
                        vertical = MaterialTheme.dimens.resultPagePaddingVertical,
                    ),
            verticalArrangement = Arrangement.spacedBy(MaterialTheme.dimens.dpLarge, Alignment.Top),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Success message - Centered
            Column(
                modifier =
                    Modifier
                        .padding(vertical = MaterialTheme.dimens.dpMedium),
                verticalArrangement = Arrangement.spacedBy(MaterialTheme.dimens.dpMedium, Alignment.Top),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Tinted with the custom palette's success colour, the same colour the button
                // below uses as its container.
                Icon(
                    imageVector = Icons.Default.CheckCircle,
                    contentDescription = "Success",
                    modifier = Modifier.size(LocalDimensions.current.dpExtraLarge),
                    tint = LocalCustomColorsPalette.current.success,
                )
                // Text needs a non-null String, so orEmpty turns a missing title into empty text
                // instead of skipping the element.
                Text(
                    text = operationSuccess.title.orEmpty(),
                    color = MaterialTheme.colorScheme.onBackground,
                    style = MaterialTheme.typography.fonts.successTitle,
                )
                // Only the body is centred, since it is the part that may wrap across several
                // lines; a null body becomes empty text the same way.
                Text(
                    text = operationSuccess.body.orEmpty(),
                    color = MaterialTheme.colorScheme.onBackground,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.fonts.successSubTitle,
                )
            }

            // Amount, merchant and operation code details
            SuccessDetailSection(
                SuccessDetailSectionParams(
                    translator.t("default.amount.label"),
                    operationInfo.amount,
                    translator.t("default.merchant.label"),
                    operationInfo.merchant?.name,
                    translator.t("default.operation.code.label"),
                    operationSuccess.operationID,
                ),
            )
            // Always enabled, because there is no pending state on this screen; the success and
            // onSuccess colours tie the button visually to the icon.
            MainButtonComponent(
                text = translator.t("default.end.and.go.back"),
                enabled = true,
                colors =
                    ButtonDefaults.buttonColors(
                        containerColor = LocalCustomColorsPalette.current.success,
                        contentColor = LocalCustomColorsPalette.current.onSuccess,
                    ),
                onClick = {
                    returnToApp()
                },
            )
        }
    }
}

/**
 * The amount and merchant values are nullable because their rows are optional; operationId is
 * non-null, so the operation code row never has a missing value to hide.
 */
data class SuccessDetailSectionParams(
    val amountLabel: String,
    val amountValue: String?,
    val merchantLabel: String,
    val merchantValue: String?,
    val operationCodeLabel: String,
    val operationId: String,
)

@Composable
fun SuccessDetailSection(params: SuccessDetailSectionParams) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(MaterialTheme.dimens.dpMedium, Alignment.Top),
    ) {
        // Amount section
        val amountValue =
            params.amountValue?.takeIf { it.isNotBlank() }
        // takeIf with isNotBlank maps blank strings to null, so null, "" and "   " all hide the
        // row. A value such as "1.000" shows the amount label above "1.000".
        if (amountValue != null) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                // The label and value share a font; the label uses onSurfaceVariant and the value
                // onSurface, so colour alone sets them apart.
                Text(
                    text = params.amountLabel,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.fonts.labelFont,
                )
                Text(
                    text = amountValue,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.fonts.labelFont,
                )
            }
        }
        // The merchant row follows the same rule: a null or whitespace-only name removes both the
        // label and the value.
        val merchantValue =
            params.merchantValue?.takeIf { it.isNotBlank() }
        if (merchantValue != null) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                Text(
                    text = params.merchantLabel,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.fonts.labelFont,
                )
                Text(
                    text = merchantValue,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.fonts.labelFont,
                )
            }
        }
        // The operation code row has no guard and is always composed.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = params.operationCodeLabel,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.fonts.labelFont,
            )
            // The displayed text goes through formatOperationId, while textToCopy keeps the raw
            // id, so the clipboard receives the unformatted value ("qwerasdfzxcv" in the preview).
            CopyToClipboardOperationIdComponent(
                text = formatOperationId(params.operationId),
                textToCopy = params.operationId,
                background = MaterialTheme.colorScheme.surface,
            )
        }
    }
}

@Preview(showBackground = true, name = "Light Mode")
@Preview(showBackground = true, name = "Dark Mode", uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun SuccessMessageViewPreview() {
    // The map holds only the four keys the view looks up through translator.t.
    val map: MutableMap<String, String> = ArrayMap()
    map["default.operation.code.label"] = "Código Operación"
    map["default.end.and.go.back"] = "Volver"
    map["default.amount.label"] = "Monto"
    map["default.merchant.label"] = "Destinatario"
    val translator = EvnetoTranslator(map)

    val operationSuccess =
        OperationSuccess().apply {
            // Sample payload for the success block; the operation id also feeds the
            // copy-to-clipboard row.
            operationID = "qwerasdfzxcv"
            title = "¡Listo, transferiste!"
            body = "Enviaremos el comprobante de pago a tu correo"
        }
    val operationInfo =
        OperationInfo().apply {
            // The amount is passed as an already formatted string; the view displays it as given
            // and does no number formatting.
            amount = "1.000"
            merchant =
                Merchant().apply {
                    name = "Comercio"
                }
        }
    // The SYSTEM theme together with the two @Preview annotations renders the light and dark
    // variants. The default EvnetoColors builder supplies the palette that the view reads through
    // LocalCustomColorsPalette.
    EvnetoTheme(
        theme = EvnetoOptions.Theme.SYSTEM,
        colors =
            EvnetoColors
                .Builder()
                .build(),
    ) {
        // returnToApp is a no-op here, so tapping the button in the preview does nothing.
        SuccessMessageView(operationSuccess = operationSuccess, translator = translator, operationInfo = operationInfo, returnToApp = {})
    }
}
