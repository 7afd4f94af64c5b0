/*
 * Renders a row of short text boxes, one per label of a form item, and reports the combined entry
 * to the caller. The parent composable owns the list of box values. Each child box forwards edits
 * up through a callback, and the parent replaces the whole list, which re-keys an effect that
 * reports validity and the joined value and, once every box is complete, submits. Each box accepts
 * at most two characters and moves focus to the next box when full, using one focus manager
 * supplied by the parent. A preview shows three boxes in light and dark mode.
 */
package com.evneto.client.ui.field

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.evneto.client.EvnetoColors
import com.evneto.client.EvnetoOptions
import com.evneto.client.ui.theme.EvnetoTheme
import com.evneto.client.ui.theme.LocalDimensions
import com.evneto.client.util.FieldUtils
import com.evneto.khenshin.protocol.FormItem

@Composable
fun CoordinatesFieldComposable(
    formItem: FormItem,
    validation: (Boolean) -> Unit = {},
    getValue: (String) -> Unit = {},
    submitFunction: () -> Unit = {}
) {
    // Holds one string per label, all starting empty. Remember keeps the list across
    // recompositions, and replacing the whole list is what changes the key of the effect below.
    var coordinates by remember {
        mutableStateOf(List(formItem.labels.size) { "" })
    }

    // Validacion de las coordenadas
    LaunchedEffect(coordinates) {
        // A box is complete when its length equals its label's length, so a label "A1" needs
        // exactly two characters. zip pairs boxes and labels by position. With no labels both
        // lists are empty and all() returns true.
        val isValid =
            coordinates.zip(formItem.labels).all { (coordinate, label) ->
                coordinate.length == label.length
            }
        validation(isValid)
        // Boxes are joined with a pipe in label order, so "12", "34", "56" becomes "12|34|56".
        // Empty boxes still keep their separators, so three empty boxes give "||".
        getValue(coordinates.joinToString("|"))
        // The effect runs on the first composition too and again after every edit, since it is keyed
        // on the whole list; the form is submitted only once every box is complete.
        if (isValid) submitFunction()
    }

    // One focus manager is read here and shared by every box, so moving focus to Next from one box
    // follows the order of the row.
    val focusManager = LocalFocusManager.current
    Column {
        Row(
            modifier =
            Modifier
                .fillMaxWidth()
                .padding(LocalDimensions.current.dpExtraMedium),
            horizontalArrangement = Arrangement.SpaceEvenly,
        ) {
            // Each box gets its label by position and a test tag numbered from 1 (coord1, coord2,
            // …). hasNext is false only for the last box, so focus is never advanced past it.
            coordinates.forEachIndexed { index, coordinate ->
                CoordinateField(
                    label = formItem.labels[index],
                    value = coordinate,
                    onValueChange = { newValue ->
                        coordinates =
                            coordinates.toMutableList().apply {
                                // Copying into a new list instead of editing in place gives the
                                // state a new value. That new value triggers recomposition and
                                // reruns the validation effect.
                                this[index] = newValue
                            }
                    },
                    hasNext = index < coordinates.size - 1,
                    focusManager = focusManager,
                    modifier =
                    Modifier,
                    testTag = "coord" + (index + 1),
                    formItem = formItem,
                )
            }
        }

        // Mensaje explicativo
        HintLabel(text = formItem.hint)
    }
}

@Composable
fun CoordinateField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    hasNext: Boolean,
    focusManager: FocusManager,
    modifier: Modifier = Modifier,
    testTag: String,
    formItem: FormItem
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        FieldLabel(label)
        // The top padding is applied before height and border. As a result, the border frames only
        // the input area and leaves a gap below the label.
        OutlinedTextField(
            value = value,
            onValueChange = { newValue ->
                // Permitir hasta 2 caracteres
                if (newValue.length <= 2) {
                    // Edits longer than two characters are dropped, and the box keeps its previous
                    // text. A pasted three-character value is ignored entirely.
                    onValueChange(newValue)
                }
                // Mover focus si se llenó el campo actual
                if (newValue.length == 2 && hasNext) {
                    // Focus advances only when the new value is exactly two characters and another
                    // box follows. A rejected longer edit never moves focus.
                    focusManager.moveFocus(FocusDirection.Next)
                }
            },
            modifier =
            modifier
                .widthIn(
                    min = LocalDimensions.current.dpModeratelyLarge,
                    max = LocalDimensions.current.dpMuchLarger
                ).padding(top = LocalDimensions.current.dpVerySmall)
                .height(
                    LocalDimensions.current.coordinatesInputHeight
                ).border(
                    width = LocalDimensions.current.dpInputFieldBorder,
                    color = MaterialTheme.colorScheme.outline,
                    shape = RoundedCornerShape(LocalDimensions.current.dpExtraSmall)
                ).testTag(testTag),
            textStyle =
            LocalTextStyle.current.copy(
                textAlign = TextAlign.Center
            ),
            visualTransformation = FieldUtils.getVisualTransformation(formItem = formItem),
            keyboardOptions =
            FieldUtils.getKeyboardOptions(
                formItem = formItem,
                hasNext = hasNext
            ),
            singleLine = true,
            shape = MaterialTheme.shapes.small,
            colors =
            OutlinedTextFieldDefaults.colors(
                focusedBorderColor =
                MaterialTheme.colorScheme
                    .primary,
                unfocusedBorderColor =
                MaterialTheme.colorScheme
                    .outline,
            )
        )
    }
}

// ---------------- PREVIEW ----------------

@Preview(name = "Light Mode", showBackground = true)
@Preview(name = "Dark Mode", showBackground = true, uiMode = UI_MODE_NIGHT_YES)
@Composable
fun CoordinatesFieldComposablePreview() {
    val formItem: FormItem =
        FormItem().apply {
            // Three two-character labels give three boxes that each become complete at two
            // characters. The callbacks keep their empty defaults, so nothing is reported.
            labels = arrayOf("A1", "B1", "C1")
            hint = "Type coordinates"
        }
    EvnetoTheme(EvnetoOptions.Theme.SYSTEM, EvnetoColors.Builder().build()) {
        Surface(color = MaterialTheme.colorScheme.surface) {
            CoordinatesFieldComposable(
                formItem = formItem
            )
        }
    }
}
