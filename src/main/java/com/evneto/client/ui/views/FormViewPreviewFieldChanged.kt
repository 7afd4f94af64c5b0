/*
 * Two-string callback, for key and value, that returns without using either argument.
 */
package com.evneto.client.ui.views

internal object FormViewPreviewFieldChanged : (String, String) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") key: String, @Suppress("UNUSED_PARAMETER") value: String) {
        FormViewPreviewFieldChangedNoop
    }
}
