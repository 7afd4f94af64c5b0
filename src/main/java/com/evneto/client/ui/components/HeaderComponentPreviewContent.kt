/*
 * Holds fixed HeaderComponent arguments and renders them when the instance is invoked, so a
 * preview can build the header from stored values.
 */
package com.evneto.client.ui.components

import androidx.compose.runtime.Composable

import com.evneto.client.EvnetoTranslator

/**
 * Preview content that renders a [HeaderComponent] with the captured values.
 */
private class HeaderComponentPreviewContent(
    private val operationId: String,
    private val merchantName: String,
    private val subject: String,
    private val amount: String,
    private val merchantLogo: String?,
    private val translator: EvnetoTranslator,
) {
    /**
     * The invoke operator lets an instance be called like a composable function; iconUrl is always
     * empty, and merchant identification and the countdown are always on.
     */
    @Composable
    operator fun invoke() {
        HeaderComponent(
            operationId = operationId,
            merchantName = merchantName,
            subject = subject,
            amount = amount,
            iconUrl = "",
            merchantLogo = merchantLogo,
            translator = translator,
            identifyMerchant = true,
            showCountdown = true)
    }
}
