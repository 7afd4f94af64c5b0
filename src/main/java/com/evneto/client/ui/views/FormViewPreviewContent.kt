/*
 * Renders FormView with fixed preview inputs: the request, translator, bank and validation map
 * come from the constructor, and each callback is a shared object that ignores its arguments.
 */
package com.evneto.client.ui.views

import androidx.compose.runtime.Composable
import com.evneto.client.EvnetoTranslator
import com.evneto.khenshin.protocol.FormRequest

internal class FormViewPreviewContent(
    private val formRequest: FormRequest,
    private val translator: EvnetoTranslator,
    private val bank: String,
    private val validatedFormItems: HashMap<String, Boolean>
) {
    @Composable
    operator fun invoke() {
        // Every flag is passed as false and location options as an empty map, so each render gets
        // the same inputs.
        FormView(
            formRequest = formRequest,
            translator = translator,
            bank = bank,
            onSliderChanged = FormViewPreviewFloatChanged,
            validatedFormItems = validatedFormItems,
            onFieldChanged = FormViewPreviewFieldChanged,
            onFieldValidated = FormViewPreviewFieldValidated,
            showLoading = false,
            onSubmit = FormViewPreviewSubmit,
            onAutocompleteClicked = FormViewPreviewStringChanged,
            locationOptions = hashMapOf(),
            sliderAlreadyChanged = false,
            autoSubmitVisible = false
        )
    }
}
