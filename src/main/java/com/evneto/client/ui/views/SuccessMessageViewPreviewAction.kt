/*
 * A function object whose invocation does nothing, for previews that need a callback.
 */
package com.evneto.client.ui.views

private object SuccessMessageViewPreviewAction : () -> Unit {
    override fun invoke() { // Preview - no action needed
    }
}
