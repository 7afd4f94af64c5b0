/*
 * Labels and values for a detail section, where merchantNameValue may be null.
 */
package com.evneto.client.ui.components

data class DetailSectionParams(
    val amountLabel: String,
    val amountValue: String,
    val merchantNameLabel: String,
    val merchantNameValue: String?,
    val codOperacionLabel: String,
)
