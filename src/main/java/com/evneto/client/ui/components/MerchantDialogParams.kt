/*
 * Holds the labels and the optional logo URL for a merchant information dialog, and only
 * merchantLogoUrl may be null.
 */
package com.evneto.client.ui.components

data class MerchantDialogParams(
    val merchantInfoTitle: String,
    val destinataryLabel: String,
    val subjectLabel: String,
    val descriptionLabel: String,
    val amountLabel: String,
    val closeButtonLabel: String,
    val merchantLogoUrl: String?,
)
