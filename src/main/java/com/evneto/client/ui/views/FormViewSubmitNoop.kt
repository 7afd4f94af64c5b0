/*
 * File-private callback taking no arguments whose empty body does nothing.
 */
package com.evneto.client.ui.views

private object FormViewSubmitNoop :
    () -> Unit {
    override fun invoke() {}
}
