/*
 * A function object whose invoke does nothing, for use where a no-op callback is needed.
 */
package com.evneto.client.ui.views

private object TimeoutMessageViewPreviewAction : () -> Unit {
    override fun invoke() {
    }
}
