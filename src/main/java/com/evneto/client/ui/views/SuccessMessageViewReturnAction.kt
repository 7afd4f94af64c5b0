/*
 * A function object that forwards each call to the given returnToApp callback.
 */
package com.evneto.client.ui.views

private class SuccessMessageViewReturnAction(private val returnToApp: () -> Unit) : () -> Unit {
    override fun invoke() {
        returnToApp()
    }
}
