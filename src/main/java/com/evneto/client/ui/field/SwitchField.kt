/*
 * Renders a labelled Material3 switch for one form item and reports its value and validity to the
 * parent. The switch starts checked only when the item's default state is "on". After that, every
 * toggle re-runs the required-state check and calls both callbacks with the new result. A clock
 * that ticks once a second, plus the time the switch last gained focus, go to
 * FieldUtils.shouldDisplayError, which decides whether the error label is shown.
 */
package com.evneto.client.ui.field

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import com.evneto.client.EvnetoViewModel
import com.evneto.client.ui.theme.LocalDimensions
import com.evneto.client.util.FieldUtils
import com.evneto.client.util.ValidationUtils
import com.evneto.khenshin.protocol.FormItem
import java.util.Date
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

/**
 * Switch [formItem] composable generator
 *
 * @param formItem [FormItem] form item component
 * @param evnetoViewModel [EvnetoViewModel] Evneto view model instance
 * @param isValid (Boolean) -> Unit validator function
 * @param returnValue (String) -> Unit return value function
 */
@Composable
fun SwitchFieldComposable(
    formItem: FormItem,
    isValid: (Boolean) -> Unit = {},
    returnValue: (String) -> Unit = {},
    evnetoViewModel: EvnetoViewModel = viewModel()
 ) {

    // Define the field state
    val evnetoUiState by evnetoViewModel.uiState.collectAsState()
    // Only the exact string "on" starts the switch checked, so "ON", "true" or null all start it
    // unchecked.
    var checked by remember { mutableStateOf(formItem.defaultState == "on") }
    // The check runs once, on first composition, using the initial checked value; after that it
    // reruns only inside onCheckedChange.
    var errorMessage by remember { mutableStateOf(ValidationUtils.validateCheckRequiredState(checked, formItem, evnetoUiState.translator)) }
    var currentTime by remember { mutableLongStateOf(Date().time) }
    // Stays 0 until the switch first gains focus, and this value is passed to shouldDisplayError.
    var lastInteraction by remember { mutableLongStateOf( 0L ) }

    // Invoke the isValid and returnValue callback functions
    isValid(errorMessage.isEmpty())
    // These calls run on every recomposition, not just on toggles, so the parent gets "true" or
    // "false" even if the user never touches the switch.
    returnValue(checked.toString())

    // Update time at every seconds
    LaunchedEffect(Unit) {
        // The loop lives as long as this composable is on screen; leaving composition cancels it
        // at the delay.
        while (true) {
            delay(1.seconds)
            // Writing state each second triggers a recomposition, which also re-invokes the
            // callbacks above.
            currentTime = Date().time
        }
    }

    // Invoke the isValid callback function
    isValid(errorMessage.isEmpty())

    // Switch component
    Column(
        modifier = Modifier.background(MaterialTheme.colorScheme.surface)
    ){
        Row{

            // Label
            Text(
                text = formItem.label ?: "",
                modifier = Modifier.testTag("label")
            )
            Spacer(modifier = Modifier.size(LocalDimensions.current.dpModeratelySmall))

            // Material3 Switch Component
            Switch(

                // Field state
                checked = checked,
                onCheckedChange = {

                    // Update the field state
                    checked = it

                    // Check if the value is valid
                    errorMessage = ValidationUtils.validateCheckRequiredState(checked, formItem, evnetoUiState.translator)

                    // Invoke the isValid and returnValue callback functions
                    isValid(errorMessage.isEmpty())
                    returnValue(checked.toString())
                },
                modifier = Modifier
                    .testTag("switch")
                    .onFocusChanged {

                        // Update last interaction time
                        if (it.hasFocus) {
                            // Only gaining focus stamps the time; losing focus leaves the last
                            // value unchanged.
                            lastInteraction = Date().time
                        }

                    }
            )
        }

        // Hint label
        HintLabel(formItem.hint)

        // Error label
        if (FieldUtils.shouldDisplayError(errorMessage, lastInteraction, currentTime)) {
            ErrorLabel(errorMessage, Modifier.align(Alignment.End))
        }

    }

}

@Preview(showBackground = true)
@Composable
fun SwitchFieldComposablePreview() {
    // With no default state this item starts unchecked and shows its hint.
    val formItem1 = FormItem().apply {
        this.id = "activate"
        this.label = "Delete on demand"
        this.hint = "Under your own risk"
    }
    // With default state "on" this item starts checked and has no hint.
    val formItem2 = FormItem().apply {
        this.id = "activate"
        this.label = "Delete on demand"
        this.defaultState = "on"
    }
    Column {
        // The two lambdas are passed by position as isValid and returnValue, and the view model
        // comes from its default.
        SwitchFieldComposable(formItem1, {}, {})
        SwitchFieldComposable(formItem2, {}, {})
    }
}
