/*
 * Argument-free callback with an empty body; calling it does nothing at all.
 */
package com.evneto.client.ui.views

internal object MustContinueViewPreviewNoop : () -> Unit {
    override fun invoke() {}
}
