/*
 * File-private callback taking a type and a value, ignoring both.
 */
package com.evneto.client.ui.views

private object GeolocationRequestViewPreviewCallback : (String, String) -> Unit {
    override operator fun invoke(type: String, value: String) {
        GeolocationRequestViewPreviewNoop
    }
}
