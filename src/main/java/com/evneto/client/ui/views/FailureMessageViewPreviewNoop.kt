/*
 * Stateless callback taking no arguments that does nothing when invoked.
 */
package com.evneto.client.ui.views

internal object FailureMessageViewPreviewNoop : () -> Unit {
    override fun invoke() {}
}
