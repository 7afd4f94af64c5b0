/*
 * Holds overridable default content descriptions for the two copy-to-clipboard icons.
 */
package com.evneto.client.ui.theme

data class AccesibilityTexts(
    val copyToClipboardOperationIdIconContentDescription: String = "Copy",
    val copyToClipboardLinkIconContentDescription: String = "Copy link",
)
