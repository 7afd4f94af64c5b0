/*
 * Provides a singleton no-argument callback that does nothing when called.
 */
package com.evneto.client.ui.views

/**
 * Implementing () -> Unit lets this object be passed wherever that function type is expected.
 */
internal object GeolocationRequestViewPreviewAction : () -> Unit {
    override fun invoke() {
    }
}
