/*
 * Argument-free no-op callback; invoking it has no effect at all.
 */
package com.evneto.client.ui.views

internal object FormViewPreviewFieldValidatedNoop :
    () -> Unit {
    override fun invoke() {}
}
