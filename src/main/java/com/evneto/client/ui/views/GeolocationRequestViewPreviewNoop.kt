/*
 * Argument-free callback whose body is empty, so invocation has no effect.
 */
package com.evneto.client.ui.views

internal object GeolocationRequestViewPreviewNoop :
    () -> Unit {
    override fun invoke() {}
}
