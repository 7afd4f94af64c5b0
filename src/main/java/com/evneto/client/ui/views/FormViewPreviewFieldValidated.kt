/*
 * Field-name and validity callback that returns without using either value.
 */
package com.evneto.client.ui.views

internal object FormViewPreviewFieldValidated : (String, Boolean) -> Unit {
    override fun invoke(fieldName: String, isValid: Boolean) {
        FormViewPreviewFieldValidatedNoop
    }
}
