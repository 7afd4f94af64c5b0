/*
 * Shows a waiting screen for end-to-end encryption: a themed progress spinner above a translated
 * message, centred in a column. Sizes come from LocalDimensions and colours from the Material
 * theme, so both follow what the surrounding composition supplies. The preview builds its
 * translator from a one-entry map.
 */
package com.evneto.client.ui.views

import android.util.ArrayMap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.evneto.client.EvnetoTranslator
import com.evneto.client.ui.theme.LocalDimensions

@Composable
fun EndToEndEncryptionView(
    translator: EvnetoTranslator,
    modifier: Modifier = Modifier
) {
    // The column sets its own horizontal padding and stacks its children from the top, centring
    // each one.
    Column(
        modifier = Modifier.padding(horizontal = LocalDimensions.current.dpModeratelyLarge),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // No progress value is passed, so the spinner animates continuously.
        CircularProgressIndicator(
            modifier = Modifier
                .width(LocalDimensions.current.dpExtraLarge)
                .padding(
                    top = LocalDimensions.current.dpHuge,
                    bottom = LocalDimensions.current.dpExtraLarge
                ),
            color = MaterialTheme.colorScheme.primary,
            trackColor = MaterialTheme.colorScheme.surface,
            strokeWidth = LocalDimensions.current.dpSmall
        )

        // Only this text gets the caller's modifier. The message is looked up by key through the
        // translator.
        Text(
            text = translator.t("endToEndEncryption",""),
            modifier = modifier,
            color = MaterialTheme.colorScheme.onSurface
        )
    }
}

@Preview(showBackground = true)
@Composable
fun EndToEndEncryptionViewPreview() {
    val translator = EvnetoTranslator(
        ArrayMap<String, String>().apply {
            this["endToEndEncryption"] = "Cifrado de extremo a extremo"
        }
    )
    EndToEndEncryptionView(translator = translator)
}
