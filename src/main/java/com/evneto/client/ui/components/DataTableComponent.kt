/*
 * Renders a form item's data table as a grid of text labels. DataTableComponent reports the item
 * as valid with an empty value through its callbacks, then passes the table to DataTableField.
 * DataTableField gives every row the same number of equal-weight columns, so cells line up across
 * rows. The preview builds rows of uneven length to show how that padding works.
 */
package com.evneto.client.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview

import com.evneto.client.ui.field.FieldLabel
import com.evneto.client.util.FieldUtils
import com.evneto.khenshin.protocol.DataTable
import com.evneto.khenshin.protocol.DataTableCell
import com.evneto.khenshin.protocol.DataTableRow
import com.evneto.khenshin.protocol.FormItem

@Composable
fun DataTableComponent(
    formItem: FormItem,
    isValid: (Boolean) -> Unit = {},
    returnValue: (String) -> Unit = {}
) {
    // These callbacks run on every recomposition, before the table is read. The item always counts
    // as valid and contributes an empty string.
    isValid(true)
    returnValue("")

    val dataTable: DataTable = formItem.dataTable

    DataTableField(dataTable)
}

@Composable
fun DataTableField(dataTable: DataTable, textColor: Color = MaterialTheme.colorScheme.onSurface) {
    // Each row is split into this many equal weights, so a cell's width does not depend on how
    // many cells its own row has. For example, if the count is 3, the preview's 2-cell rows get
    // weights of 1/3 each, plus one empty filler.
    val maxItemsInRow = FieldUtils.getMaxDataTableCells(dataTable)
    Column(
        modifier = Modifier
            .fillMaxWidth(),
    ) {
        // If rows is null, nothing is drawn. A row whose cells is null has size 0 and is made
        // entirely of fillers.
        dataTable.rows?.forEach { row ->
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
            ) {
                (0..<maxItemsInRow).forEach { currentColumn ->
                    if (currentColumn < (row.cells?.size ?: 0)) {
                        // When the count is 0, the range above is empty and this weight is never
                        // computed.
                        Column(
                            modifier = Modifier
                                .weight(1f / maxItemsInRow)
                        ) {
                            // This line is only reached when currentColumn is below the row's cell
                            // count, so the index is in range.
                            val data = row.cells[currentColumn]
                            FieldLabel(data.text, textColor)
                        }
                    } else {
                        // Empty filler keeps short rows aligned with the widest row
                        Column(
                            modifier = Modifier
                                .weight(1f / maxItemsInRow)
                        ) {
                        }
                    }
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun DataTableComposablePreview() {
    val table = DataTable().apply {
        rows = arrayOf(
            DataTableRow().apply {
                cells = arrayOf(
                    DataTableCell().apply { text = "ONE" },
                    DataTableCell().apply { text = "TWO" }
                )
            },
            DataTableRow().apply {
                cells = arrayOf(
                    DataTableCell().apply { text = "THREE" },
                    DataTableCell().apply { text = "FOUR" },
                    DataTableCell().apply { text = "FIVE" }
                )
            },
            DataTableRow().apply {
                cells = arrayOf(
                    DataTableCell().apply { text = "SIX" },
                    DataTableCell().apply { text = "SEVEN" }
                )
            }
        )
    }
    // The preview omits textColor, so the theme's onSurface color is used.
    DataTableField(table)
}
