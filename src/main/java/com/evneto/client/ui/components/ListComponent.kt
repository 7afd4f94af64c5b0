/*
 * Draws a labelled list of selectable options, where each option is an outlined button showing an
 * optional circular image, its name, and an optional data table underneath. Tapping any button
 * runs the caller's callbacks in a fixed sequence: mark the field valid, hand over the option's
 * value, then submit the form, so one tap both picks and sends. The preview builds a sample
 * three-option form and renders it inside the app theme in light and night modes.
 */
package com.evneto.client.ui.components

import android.content.res.Configuration
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.Preview
import coil.compose.AsyncImage
import com.evneto.client.EvnetoColors
import com.evneto.client.EvnetoOptions
import com.evneto.client.ui.field.FieldLabel
import com.evneto.client.ui.theme.LocalDimensions
import com.evneto.client.ui.theme.EvnetoTheme
import com.evneto.khenshin.protocol.DataTable
import com.evneto.khenshin.protocol.DataTableCell
import com.evneto.khenshin.protocol.DataTableRow
import com.evneto.khenshin.protocol.FormItem
import com.evneto.khenshin.protocol.ListOption

/**
 * Selection component for listing bank accounts data.
 * Allows to select a single option between multiple text/image options.
 * If a data table is passed the option is displayed together with a data table.
 *
 * Example: Different options for personal bank accounts
 *
 * @param formItem Data object containing label and options
 * @param validation callback function to handle field validation
 * @param getValue callback function to return the field selected value
 * @param submitFunction callback function to submit form
 */
@Composable
fun ListComponent(
    formItem: FormItem,
    validation: (validForm: Boolean) -> Unit ={},
    getValue : (fieldValue: String) -> Unit = {},
    submitFunction : () -> Unit = {}
) {
    // Starts as null, so no option counts as tapped until the first click, and it is remembered
    // across recompositions.
    var selectedOption: ListOption? by remember {
        mutableStateOf(null)
    }
    // The array's element type is nullable; entries are drawn in array order.
    val items: Array<ListOption?> = formItem.options
    Column(
        modifier = Modifier
            .fillMaxWidth(),
    ) {
        FieldLabel(text = formItem.label)
        // One button is emitted per entry, so an empty options array leaves only the label
        // visible. On click, validation(true) runs before getValue and submitFunction, so the
        // caller already holds the chosen value when submission fires; there is no separate
        // confirm step.
        items.forEach { item ->
            OutlinedButton(
                onClick = {
                    selectedOption = item
                    validation(true)
                    getValue(item!!.value)
                    submitFunction()
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        vertical = LocalDimensions.current.dpExtraSmall
                    )
                    .defaultMinSize(
                        minHeight = LocalDimensions.current.dpExtraLarge
                    ),
                shape = MaterialTheme.shapes.small,
                colors = getListOptionColor()
            ){
                // Stacks the image-and-name row above the optional data table, all inside the
                // button's content area.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            vertical = LocalDimensions.current.dpExtraSmall
                        ),
                ) {
                    // Image and name
                    Row() {
                        // The image is drawn only for a non-null, non-empty URL; otherwise the row
                        // holds just the name. Its size matches the button's minimum height,
                        // dpExtraLarge.
                        if (!item?.image.isNullOrEmpty()) {
                            AsyncImage(
                                model = item?.image,
                                contentDescription = item?.name,
                                modifier = Modifier
                                    .size(LocalDimensions.current.dpExtraLarge)
                                    .clip(CircleShape)
                            )
                        }
                        // The name is always shown, whether or not an image precedes it.
                        Text(
                            text = item!!.name,
                            color = MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                    // Data table
                    item?.dataTable?.let { dataTable ->
                        DataTableField(
                            dataTable = dataTable,
                            textColor = MaterialTheme.colorScheme.secondary
                        )
                    }
                }
            }
        }
    }
}

/**
 * Both annotations render the same composable, one in the default mode and one with the night UI
 * mode flag, to compare the two colour schemes.
 */
@Preview(name = "Light Mode", showBackground = true)
@Preview(name = "Dark Mode", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun ListFieldComposablePreview() {
    // The three sample options exercise every table case: the first has no data table, the second
    // a one-row table, and the third a two-row table. None sets an image, so the preview never
    // shows the image branch.
    val formItem = FormItem().apply {
        id = "account"
        label = "Select your account"
        options = arrayOf(
            ListOption().apply {
                name = "Cuenta corriente  N 123123123"
                value = "123123123"
            },
            ListOption().apply {
                name = "Cuenta corriente  N 123123123"
                value = "123123123"
                // Datatable
                dataTable = DataTable().apply {
                    rows = arrayOf(
                        DataTableRow().apply {
                            cells = arrayOf(
                                DataTableCell().apply { text = "Disponible" },
                                DataTableCell().apply { text = "$ 5.000.000" }
                            )
                        }
                    )
                }
            },
            ListOption().apply {
                name = "Cuenta vista  N 1111111111"
                value = "1111111111"
                // Datatable
                dataTable = DataTable().apply {
                    rows = arrayOf(
                        DataTableRow().apply {
                            cells = arrayOf(
                                DataTableCell().apply { text = "Disponible" },
                                DataTableCell().apply { text = "$ 12.321" }
                            )
                        },
                        DataTableRow().apply {
                            cells = arrayOf(
                                DataTableCell().apply { text = "Tipo cuenta" },
                                DataTableCell().apply { text = "Vista" }
                            )
                        }
                    )
                }
            }
        )
    }
    // The SYSTEM theme follows the preview's UI mode, which is what makes the two annotations
    // differ; the colours come from a builder with no settings applied.
    EvnetoTheme(theme = EvnetoOptions.Theme.SYSTEM, colors = EvnetoColors.Builder().build()) {
        // The surface supplies the theme's surface colour behind the list, so previews with
        // showBackground match the real screen.
        Surface(
            color = MaterialTheme.colorScheme.surface,
        ) {
            // Only formItem is passed, so validation, getValue and submitFunction stay as their
            // default empty lambdas, and clicks in an interactive preview trigger no outside
            // effect.
            ListComponent(formItem = formItem)
        }
    }
}
