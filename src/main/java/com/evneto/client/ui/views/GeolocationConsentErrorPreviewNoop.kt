/*
 * Empty no-argument callback; invoking it performs no action and returns immediately.
 */
package com.evneto.client.ui.views

internal object GeolocationConsentErrorPreviewNoop : () -> Unit {
    override fun invoke() {}
}
