/*
 * No-argument callback with an empty body; the form preview's submit handler.
 */
package com.evneto.client.ui.views

internal object FormViewPreviewSubmit :
    () -> Unit {
    override fun invoke() {}
}
