/*
 * Renders a full-screen timeout page for a failed operation, plus a light and dark preview of it.
 * The view takes an OperationFailure, a translator for every visible text, and a return callback.
 * It stacks, top to bottom, a header, a clock-icon message, the labelled operation id with a copy
 * control, and a button that fires the callback. Spacing and padding come from LocalDimensions,
 * and colors and fonts from MaterialTheme. The preview builds a translator and a failure by hand
 * and composes the view inside EvnetoTheme.
 */
package com.evneto.client.ui.views

import android.content.res.Configuration
import android.util.ArrayMap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.evneto.client.EvnetoColors
import com.evneto.client.EvnetoOptions
import com.evneto.client.EvnetoTranslator
import com.evneto.client.ui.components.BigIconMessageComponent
import com.evneto.client.ui.components.CopyToClipboardOperationIdComponent
import com.evneto.client.ui.components.FailureMessageHeaderComponent
import com.evneto.client.ui.components.MainButtonComponent
import com.evneto.client.ui.theme.EvnetoTheme
import com.evneto.client.ui.theme.LocalDimensions
import com.evneto.client.ui.theme.fonts
import com.evneto.client.util.formatOperationId
import com.evneto.khenshin.protocol.FailureReasonType
import com.evneto.khenshin.protocol.OperationFailure

/**
 * Of the failure, only operationID is read; each text is fetched by key through translator.t, so a
 * translator lacking a key shows whatever t returns for it.
 */
@Composable
internal fun TimeoutMessageView(
    operationFailure: OperationFailure,
    translator: EvnetoTranslator,
    returnToApp: () -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.surface,
    ) {
        // Padding and the gap between the four blocks come from LocalDimensions, read from the
        // enclosing composition rather than passed in.
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(
                        horizontal = LocalDimensions.current.dpLarge,
                        vertical = LocalDimensions.current.resultPagePaddingVertical,
                    ),
            verticalArrangement = Arrangement.spacedBy(LocalDimensions.current.dpLarge),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            FailureMessageHeaderComponent(
                title = translator.t("page.timeout.session.closed"),
                subtitle = translator.t("page.timeout.try.again"),
            )

            BigIconMessageComponent(
                icon = Icons.Default.AccessTime,
                message = translator.t("page.timeout.end"),
            )

            // Nested column with dpNone spacing, so the label and the id sit directly on top of
            // each other as one centred unit.
            Column(
                verticalArrangement = Arrangement.spacedBy(LocalDimensions.current.dpNone, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = translator.t("default.operation.code.label"),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.fonts.inactivityOperationCodeLabel,
                )
                // Both positional arguments are built from operationFailure.operationID through
                // formatOperationId: the first applies it twice, the second once.
                CopyToClipboardOperationIdComponent(
                    formatOperationId(formatOperationId(operationFailure.operationID)),
                    formatOperationId(operationFailure.operationID),
                    background = MaterialTheme.colorScheme.surface,
                )
            }

            // The click lambda forwards to returnToApp at click time, and enabled is fixed to
            // true, so the button is always active.
            MainButtonComponent(
                text = translator.t("default.end.and.go.back"),
                onClick = { returnToApp() },
                colors = ButtonDefaults.buttonColors(MaterialTheme.colorScheme.tertiary, MaterialTheme.colorScheme.onTertiary),
                enabled = true,
            )
        }
    }
}

/**
 * The two preview annotations render the same composable twice, and the second differs only by
 * requesting night mode.
 */
@Preview(
    name = "Light Mode",
    showBackground = true,
)
@Preview(
    "Dark Mode",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Composable
fun TimeoutMessageViewPreview() {
    // Maps translation keys to Spanish strings, covering each key the view asks the translator
    // for.
    val translatorMap = ArrayMap<String, String>()
    translatorMap["page.timeout.end"] = "¡0:00 Tiempo!"
    translatorMap["page.timeout.session.closed"] = "Cerramos tu sesión"
    translatorMap["page.redirectManual.redirecting"] = "Redireccionando pago"
    translatorMap["default.operation.code.label"] = "Código operación"
    translatorMap["default.end.and.go.back"] = "Código operación"
    translatorMap["page.timeout.try.again"] = "Se agotó el tiempo para completar el pago. Inténtalo nuevamente."
    val translator =
        EvnetoTranslator(
            translatorMap,
        )
    // The reason is set to FORM_TIMEOUT, matching the timeout page being previewed, and
    // operationID supplies the id shown and copied.
    val operationFailure =
        OperationFailure().apply {
            operationID = "qwerasdfzxcv"
            body =
                "Mercado Pago informa: Por favor, para continuar con el proceso de pago" +
                " tenés que activar tu número telefónico o Google Authenticator para " +
                "la verificación de 2 pasos dentro de la App de Mercado " +
                "Pago en Seguridad"
            setTitle("Failure")
            reason = FailureReasonType.FORM_TIMEOUT
        }

    // The theme uses the SYSTEM option and colors from an unconfigured builder.
    EvnetoTheme(
        EvnetoOptions.Theme.SYSTEM,
        EvnetoColors.Builder().build(),
    ) {
        // The trailing lambda is returnToApp; it does nothing here, so tapping the button in the
        // preview has no effect.
        TimeoutMessageView(operationFailure, translator) {}
    }
}
