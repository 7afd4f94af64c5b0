/*
 * Discards each string it receives; the form preview's autocomplete click handler.
 */
package com.evneto.client.ui.views

internal object FormViewPreviewStringChanged :
    (String) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") value: String) {}
}
