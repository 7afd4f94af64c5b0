/*
 * Builds the screen shown when an operation must continue outside the app. MustContinueView stacks
 * four parts: a header from the OperationMustContinue title and body, an information box with the
 * operationInfo.urls.info link to copy or share, a detail section with operation ID, reason,
 * amount and merchant, and a button that calls returnToApp. Every label is looked up with
 * translator.t by key. InformationSection gets its strings through an InformationSectionParams
 * that MustContinueView fills in. The preview builds a translator from a small map and sample
 * protocol objects, then renders the view inside EvnetoTheme.
 */
package com.evneto.client.ui.views

import android.content.res.Configuration
import android.util.ArrayMap
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTimeFilled
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.evneto.client.EvnetoColors
import com.evneto.client.EvnetoOptions
import com.evneto.client.EvnetoTranslator
import com.evneto.client.ui.components.CopyToClipboardLink
import com.evneto.client.ui.components.DetailSectionComponent
import com.evneto.client.ui.components.DetailSectionParams
import com.evneto.client.ui.components.FailureMessageHeaderComponent
import com.evneto.client.ui.components.InteractiveIconsComponentParams
import com.evneto.client.ui.components.MainButtonComponent
import com.evneto.client.ui.components.ShareButtonComponent
import com.evneto.client.ui.theme.EvnetoTheme
import com.evneto.client.ui.theme.LocalCustomColorsPalette
import com.evneto.client.ui.theme.LocalDimensions
import com.evneto.client.ui.theme.fonts
import com.evneto.khenshin.protocol.OperationInfo
import com.evneto.khenshin.protocol.OperationMustContinue
import com.evneto.khenshin.protocol.Merchant
import com.evneto.khenshin.protocol.Urls

/**
 * The returnToApp callback is invoked only from the final button's click, so the caller decides
 * what leaving this screen does.
 */
@Composable
fun MustContinueView(
    operationMustContinue: OperationMustContinue,
    translator: EvnetoTranslator,
    operationInfo: OperationInfo,
    returnToApp: () -> Unit
) {
    // The background comes before the padding in the modifier chain, so the surface colour also
    // covers the padded margin. The children are separated by dpLarge.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface)
            .padding(
                horizontal = LocalDimensions.current.dpLarge,
                vertical = LocalDimensions.current.resultPagePaddingVertical
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(LocalDimensions.current.dpLarge)
    ) {
        // A null title or body is replaced with an empty string, so the header always receives
        // non-null text.
        FailureMessageHeaderComponent(
            icon = Icons.Default.AccessTimeFilled,
            title = translator.t("page.operationWarning.failure.after.notify.pre.header"),
            subtitle = operationMustContinue.title ?: "",
            body = operationMustContinue.body ?: ""
        )

        // The infoUrl taken from operationInfo.urls.info is the only link this screen offers for
        // copying and sharing.
        InformationSection(
            InformationSectionParams(
                shareDescription = translator.t("page.operationMustContinue.share.description"),
                infoUrl = operationInfo.urls.info,
                shareLinkBody = translator.t("page.operationMustContinue.share.link.body"),
                shareLinkTitle = translator.t("page.operationMustContinue.share.link.title")
            )
        )

        // The arguments are positional: the operation ID and reason come from
        // operationMustContinue, and the rest come from operationInfo. A null amount becomes an
        // empty string, but the merchant name is passed through and may be null.
        DetailSectionComponent(
            operationMustContinue.operationID,
            operationMustContinue.reason,
            DetailSectionParams(
                translator.t("default.amount.label"),
                operationInfo.amount ?: "",
                translator.t("default.merchant.label"),
                operationInfo.merchant?.name,
                translator.t("default.operation.code.short.label")
            )
        )

        // The button colours come from the custom palette instead of the Material colour scheme.
        MainButtonComponent(
            text = translator.t("default.end.and.go.back"),
            true,
            colors = ButtonDefaults.buttonColors(
                containerColor = LocalCustomColorsPalette.current.operationFailureButtonColor,
                contentColor = LocalCustomColorsPalette.current.formWarningButtonTextColor
            ),
            onClick = {
                returnToApp()
            }
        )
    }
}

/**
 * Draws a bordered, rounded box whose content is a description, a copyable link and a share
 * button, all taken from params.
 */
@Composable
fun InformationSection(params: InformationSectionParams) {
    // Padding is last in the chain, so it insets the content inside both the border and the
    // background. Both use the same small shape, so their corners match.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                LocalDimensions.current.dpInputFieldBorder,
                MaterialTheme.colorScheme.outline,
                MaterialTheme.shapes.small
            )
            .background(MaterialTheme.colorScheme.surface, MaterialTheme.shapes.small)
            .padding(LocalDimensions.current.dpLarge)
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(LocalDimensions.current.dpLarge)
        ) {
            Text(
                text = params.shareDescription,
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Left,
                style = MaterialTheme.typography.fonts.labelFont
            )
            // The same infoUrl is passed as both of the first two arguments.
            CopyToClipboardLink(
                params.infoUrl,
                params.infoUrl,
                MaterialTheme.colorScheme.surface
            )
            ShareButtonComponent(
                InteractiveIconsComponentParams(
                    params.shareLinkBody + " " + params.infoUrl,
                    params.shareLinkTitle,
                    params.shareDescription
                )
            )
        }
    }
}

@Preview(showBackground = true)
@Preview(name = "Dark Mode", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun MustContinueViewPreview() {

    // Only the keys listed here are supplied. The share link body and title keys are absent, so
    // the preview shows whatever translator.t returns for missing keys.
    val translations = ArrayMap<String, String>().apply {
        put("page.operationWarning.failure.after.notify.pre.header", "Pago pendiente")
        put(
            "page.operationMustContinue.share.description",
            "Comparte el siguiente enlace con los firmantes para completar el pago"
        )
        put("default.amount.label", "Monto")
        put("default.merchant.label", "Destinatario")
        put("default.operation.code.short.label", "Cód. operación")
        put("default.end.and.go.back", "Finalizar")
    }

    val translator = EvnetoTranslator(translations)

    // The reason is not set here, so the detail section gets whatever default
    // OperationMustContinue holds.
    val operationMustContinue = OperationMustContinue().apply {
        operationID = "qwerasdfzxcv"
        body = "El pago requiere que sea aprobado"
        title = "Este pago requiere autorización de terceros"
    }

    val operationInfo = OperationInfo().apply {
        amount = "$1.000"
        merchant = Merchant().apply {
            name = "Tienda Ejemplo"
        }

        urls = Urls().apply {
            info = "https://info.example"
        }
    }

    // The trailing empty lambda is the returnToApp callback, so pressing the button does nothing
    // in the preview.
    EvnetoTheme(EvnetoOptions.Theme.SYSTEM, EvnetoColors.Builder().build()) {
        MustContinueView(
            operationMustContinue,
            translator,
            operationInfo
        ) {}
    }
}
