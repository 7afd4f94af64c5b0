/*
 * Argument-free callback with an empty body; calling it does nothing.
 */
package com.evneto.client.ui.views

internal object FormViewPreviewFieldChangedNoop :
    () -> Unit {
    override fun invoke() {}
}
