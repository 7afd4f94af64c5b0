/*
 * A singleton no-argument callback whose invoke does nothing when called.
 */
package com.evneto.client.ui.views

internal object MobileAuthorizationRequestComponentLambda : () -> Unit {
    override fun invoke() {
    }
}
