/*
 * Discards each float it receives; the form preview's slider handler.
 */
package com.evneto.client.ui.views

internal object FormViewPreviewFloatChanged : (Float) -> Unit {
    override operator fun invoke(@Suppress("UNUSED_PARAMETER") value: Float) {}
}
