/*
 * Shows a countdown screen that sends the user to the manual transfer page after 25 seconds, and
 * lets them go there now or restart the payment with another bank. A single remembered counter
 * drives both the coroutine loop and the rendered message, so each decrement recomposes the text.
 * The countdown calls openManualUrl when it reaches zero. The main button calls openManualUrl at
 * once, and the outlined button calls restartPayment instead. A preview supplies a translator map
 * and renders the screen in light and dark themes.
 */
package com.evneto.client.ui.views

import android.content.res.Configuration
import android.util.ArrayMap
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.evneto.client.EvnetoColors
import com.evneto.client.EvnetoOptions
import com.evneto.client.EvnetoTranslator
import com.evneto.client.ui.components.BigIconMessageComponent
import com.evneto.client.ui.components.FailureMessageHeaderComponent
import com.evneto.client.ui.components.MainButtonComponent
import com.evneto.client.ui.theme.EvnetoTheme
import com.evneto.client.ui.theme.LocalDimensions
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

/**
 * Renders the redirect screen. Callers supply the two navigation actions and the translator used
 * for every label.
 */
@Composable
fun RedirectToManualView(
    openManualUrl: () -> Unit,
    translator: EvnetoTranslator,
    restartPayment: () -> Unit
) {

    // Seconds left before the automatic redirect. It is remembered so that recompositions keep the
    // count rather than resetting it to 25.
    var time by remember { mutableIntStateOf(25) }

    // Keyed on Unit, so the effect starts once when the view enters composition and is not
    // restarted by the recompositions each decrement causes. Leaving composition cancels it before
    // openManualUrl is reached.
    LaunchedEffect(Unit) {
        // Checked after each tick. Starting from 25, the body runs 25 times and ends with time at
        // 0.
        while (time > 0) {
            delay(1.seconds)
            time--
        }
        // Runs once the loop ends, about 25 seconds after the first composition.
        openManualUrl()
    }

    // Rebuilt on each recomposition, so the {{time}} placeholder shows the live count. With the
    // preview strings, the first tick gives "Te redireccionaremos en 24 segundos".
    val message = translator.t("default.redirect.n.seconds").replace("{{time}}", time.toString())

    Surface(
        modifier = Modifier
            .fillMaxSize(),
        color = MaterialTheme.colorScheme.surface
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = LocalDimensions.current.dpLarge, vertical = LocalDimensions.current.resultPagePaddingVertical),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(LocalDimensions.current.dpLarge)
        ) {

            // The second description joins two translated strings with a comma. With the preview
            // map it reads "Pagar con transferencia manual, o intenta pagar con otro banco".
            FailureMessageHeaderComponent(
                title = translator.t("page.redirectManual.redirecting"),
                subtitle = translator.t("page.redirectManual.only.regular"),
                body = translator.t("default.user.regular.transfer") + ", " + translator.t("page.redirectManual.other.bank")
            )

            BigIconMessageComponent(icon = Icons.AutoMirrored.Filled.Send, message = message)

            // Opens the manual page straight away instead of waiting for the countdown to finish.
            MainButtonComponent(
                text = translator.t("default.user.regular.transfer"),
                enabled = true,
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.tertiary,
                    contentColor = MaterialTheme.colorScheme.onTertiary
                ),
                onClick = { openManualUrl() }
            )

            // Secondary choice that hands control back through restartPayment. The explicit border
            // uses the input-field border width and the outline color around the button's own
            // shape.
            OutlinedButton(
                onClick = { restartPayment() },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(LocalDimensions.current.dpExtraLarge)
                    .border(
                        width = LocalDimensions.current.dpInputFieldBorder,
                        color = MaterialTheme.colorScheme.outline,
                        shape = RoundedCornerShape(LocalDimensions.current.dpExtraSmall)
                    ),
                enabled = true,
                shape = MaterialTheme.shapes.small,
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    contentColor = MaterialTheme.colorScheme.onSurface
                )
            ) {
                Text(text = translator.t("default.user.other.bank"))
            }
        }
    }
}

@Preview(name = "Light Mode", showBackground = true)
@Preview(name = "Dark Mode", uiMode = Configuration.UI_MODE_NIGHT_YES, showBackground = true)
@Composable
fun RedirectToManualViewPreview() {
    // Keys match exactly those that RedirectToManualView reads, so every label resolves in the
    // preview.
    val translations = ArrayMap<String, String>().apply {
        put("page.redirectManual.redirecting", "Redireccionando pago")
        put("page.redirectManual.only.regular", "El banco seleccionado sólo acepta pagos con transferencia manual")
        put("default.user.regular.transfer", "Pagar con transferencia manual")
        put("page.redirectManual.other.bank", "o intenta pagar con otro banco")
        put("default.redirect.n.seconds", "Te redireccionaremos en {{time}} segundos")
        put("default.user.other.bank", "Pagar con otro banco")
    }
    val translator = EvnetoTranslator(translations)

    // Uses the system theme mode with default colors, so each preview annotation picks up its own
    // light or dark setting.
    EvnetoTheme(
        EvnetoOptions.Theme.SYSTEM,
        EvnetoColors.Builder().build()
    ) {
        // Both callbacks are empty, so the preview shows only the layout and the ticking countdown
        // text.
        RedirectToManualView(
            {  },
            translator = translator,
        ) { }
    }
}
