/*
 * Holds label and value strings for the amount, merchant and operation rows; the amount and
 * merchant values may be null.
 */
package com.evneto.client.ui.views

data class SuccessDetailSectionParams(
    val amountLabel: String,
    val amountValue: String?,
    val merchantLabel: String,
    val merchantValue: String?,
    val operationCodeLabel: String,
    val operationId: String
)
