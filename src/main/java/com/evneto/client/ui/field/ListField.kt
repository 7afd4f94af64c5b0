/*
 * Draws each option of a form item as a full-width outlined button, showing the option's name in
 * bold and, when the option has rows, its data table beneath it. The chosen option is held in
 * remembered local state and compared by value to pick tonal or outlined colors. A click updates
 * that state, then calls validation(true), getValue with the option's value and submitFunction, in
 * that order. The preview builds three sample account options and renders them with no-op
 * callbacks.
 */
package com.evneto.client.ui.field

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import com.evneto.client.ui.components.DataTableField
import com.evneto.client.ui.theme.LocalDimensions
import com.evneto.khenshin.protocol.DataTable
import com.evneto.khenshin.protocol.DataTableCell
import com.evneto.khenshin.protocol.DataTableRow
import com.evneto.khenshin.protocol.FormItem
import com.evneto.khenshin.protocol.ListOption

/**
 * Shows each option of the form item as a button; clicking one selects it,
 * reports its value and submits.
 */
@Composable
fun ListFieldComposable(formItem: FormItem, validation: (Boolean) -> Unit = {}, getValue: (String) -> Unit = {}, submitFunction: () -> Unit = {}) {

    val options = formItem.options
    // Starts as null, so no button is highlighted until the first click. Remembering the selection
    // keeps it across recompositions, but it resets whenever the composable leaves the
    // composition.
    var selectedOption: ListOption? by remember { mutableStateOf(null) }

    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        options!!.forEach { item ->

            val colors: ButtonColors = if(selectedOption?.value == item.value) {
                ButtonDefaults.filledTonalButtonColors()
            } else {
                ButtonDefaults.outlinedButtonColors()
            }

            // The selection is set first so that the next recomposition shows the highlight. The
            // caller receives validation(true) and the value before submitFunction runs, so the
            // value is already in hand at submit time.
            OutlinedButton(
                onClick = {
                    selectedOption = item

                    validation(true)
                    getValue(item.value)

                    submitFunction()

                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = LocalDimensions.current.dpExtraSmall)
                    .defaultMinSize(minHeight = LocalDimensions.current.dpExtraLarge),
                shape = MaterialTheme.shapes.small,
                colors = colors
            ) {
                // Stacks the name row above the optional table inside the button's content.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = LocalDimensions.current.dpExtraSmall),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start) {

                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top) {

                        Text(
                            text = item.name!!,
                            color = MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold)
                        )
                    }

                    // Shows the table only when dataTable and its rows are both non-null and rows
                    // has at least one entry. In the preview, option1 has no table, option2 shows
                    // one row and option3 shows two.
                    if(item.dataTable?.rows?.isNotEmpty() == true) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top) {

                            DataTableField(item.dataTable)
                        }
                    }
                }

            }

        }
    }

}

/**
 * option1 and option2 share the name and the value "123123123", so clicking either one highlights
 * both, which shows the by-value matching.
 */
@Preview(showBackground = true)
@Composable
fun ListFieldComposablePreview() {

    val option1 =  ListOption()
    option1.name = "Cuenta corriente  N 123123123"
    option1.value = "123123123"

    val option2 =  ListOption()
    option2.name = "Cuenta corriente  N 123123123"
    option2.value = "123123123"
    val dt =  DataTable()
    val row =  DataTableRow()
    val cell1 =  DataTableCell()
    cell1.text = "Disponible"
    val cell2 =  DataTableCell()
    cell2.text = "$ 5.000.000"
    row.cells = arrayOf(cell1, cell2)
    dt.rows = arrayOf(row)
    option2.dataTable = dt

    val option3 =  ListOption()
    option3.name = "Cuenta vista  N 1111111111"
    option3.value = "1111111111"
    val dt2 =  DataTable()
    val row2 =  DataTableRow()
    val cell21 =  DataTableCell()
    cell21.text = "Disponible"
    val cell22 =  DataTableCell()
    cell22.text = "$ 12.321"
    row2.cells = arrayOf(cell21, cell22)
    val row3 =  DataTableRow()
    val cell31 =  DataTableCell()
    cell31.text = "Tipo cuenta"
    val cell32 =  DataTableCell()
    cell32.text = "Vista"
    row3.cells = arrayOf(cell31, cell32)
    dt2.rows = arrayOf(row2, row3)
    option3.dataTable = dt2

    val options = arrayOf(option1, option2, option3)

    val formItem =  FormItem()
    formItem.id = "account"
    formItem.label = "account"
    formItem.options = options

    // Every callback here is a no-op, so in the preview a click only moves the highlight.
    ListFieldComposable(formItem, validation = {}, getValue = {}, submitFunction = {})
}
