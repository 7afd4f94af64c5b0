/*
 * Lays out the waiting screen as a centred column with large spacing. The fixed texts come from
 * the translator by key, while the bank's message is shown exactly as sent. The view only reads
 * the request and offers no action.
 */
package com.evneto.client.ui.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.evneto.client.EvnetoTranslator
import com.evneto.client.ui.theme.LocalDimensions
import com.evneto.client.ui.theme.fonts
import com.evneto.khenshin.protocol.AuthorizationRequest
import com.evneto.khenshin.protocol.AuthorizationRequestType

/**
 * Shown while the bank waits for the user to authorize the payment: a spinner, the waiting text,
 * for a MOBILE request the hint to use the bank's app, and the bank's own message.
 */
@Composable
fun AuthorizationRequestView(
    authorizationRequest: AuthorizationRequest,
    translator: EvnetoTranslator,
    bankName: String,
) {
    val dimens = LocalDimensions.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimens.dpLarge, vertical = dimens.resultPagePaddingVertical),
        verticalArrangement = Arrangement.spacedBy(dimens.dpLarge),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The Box reserves the animation height and centres a smaller spinner in it, so the texts
        // below keep their place.
        Box(modifier = Modifier.height(dimens.authRequestAnimationHeight), contentAlignment = Alignment.Center) {
            // No progress value is passed, so the indicator spins indefinitely.
            CircularProgressIndicator(
                modifier = Modifier.size(dimens.dpMuchLarger),
                color = MaterialTheme.colorScheme.primary,
                trackColor = MaterialTheme.colorScheme.surface
            )
        }
        Text(
            text = translator.t("modal.authorization.wait"),
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.fonts.successTitle
        )
        // Only a MOBILE request adds the app hint; every other type skips it.
        if (authorizationRequest.authorizationType == AuthorizationRequestType.MOBILE) {
            // The {{bank}} placeholder is replaced with bankName, so "Use the {{bank}} app" with
            // bankName "X" becomes "Use the X app". A text without the placeholder is shown
            // unchanged.
            Text(
                text = translator.t("modal.authorization.use.app").replace("{{bank}}", bankName),
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.fonts.regular16
            )
        }
        // A null, empty or whitespace-only message shows nothing. Any other message appears in the
        // muted onSurfaceVariant colour and the label font.
        authorizationRequest.message?.takeIf { it.isNotBlank() }?.let {
            Text(
                text = it,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.fonts.labelFont
            )
        }
    }
}
