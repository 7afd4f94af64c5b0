/*
 * A function object that passes every invocation straight to the returnToApp callback.
 */
package com.evneto.client.ui.views

private class TimeoutMessageViewReturnAction(private val returnToApp: () -> Unit) : () -> Unit {
    override fun invoke() {
        returnToApp()
    }
}
