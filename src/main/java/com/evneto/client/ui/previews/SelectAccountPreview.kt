/*
 * Builds a sample account-selection screen for the Compose preview tool. It fills a translation
 * map, two list options with one-cell data tables, a single list form item and a form request,
 * then loads them into an EvnetoViewModel along with operation and bank details. The view model is
 * set to the FORM_REQUEST message type with that form as the current one, and MainComponent is
 * rendered with it inside EvnetoTheme. All values are hard-coded sample data built in place;
 * nothing is fetched.
 */
package com.evneto.client.ui.previews

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.util.ArrayMap
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.tooling.preview.Preview
import com.evneto.client.EvnetoColors
import com.evneto.client.EvnetoOptions
import com.evneto.client.EvnetoViewModel
import com.evneto.client.MainComponent
import com.evneto.client.ui.theme.EvnetoTheme
import com.evneto.khenshin.protocol.DataTable
import com.evneto.khenshin.protocol.DataTableCell
import com.evneto.khenshin.protocol.DataTableRow
import com.evneto.khenshin.protocol.FormItem
import com.evneto.khenshin.protocol.FormItemTypes
import com.evneto.khenshin.protocol.FormRequest
import com.evneto.khenshin.protocol.ListOption
import com.evneto.khenshin.protocol.Merchant
import com.evneto.khenshin.protocol.MessageType
import com.evneto.khenshin.protocol.OperationInfo
import com.evneto.khenshin.protocol.Progress

/**
 * Each Preview annotation gives its own rendering, and the second one runs with the night UI mode
 * flag set.
 */
@Preview(name = "Light Mode", showBackground = true)
@Preview(name = "Dark Mode", showBackground = true, uiMode = UI_MODE_NIGHT_YES)
@Composable
fun SelectAccountPreview() {

    // Translation keys mapped to Spanish text; the map holds only the keys put here.
    val translations = ArrayMap<String, String>().apply {
        put("header.code.label", "Código")
        put("header.amount", "MONTO A PAGAR")
        put("header.details.show", "Ver detalle")
        put("default.remember.credentials", "Recordar credenciales")
        put(
            "default.terms.continue.description",
            "Al continuar el proceso estás aceptando las ||condiciones de uso del servicio de Examplepay"
        )
        put("footer.powered.by", "Impulsado por")
    }

    // Each option pairs a display name with the account number as its value, plus a table of one
    // row and one cell that shows the available balance.
    val option1 = ListOption().apply {
        name = "Cuenta corriente  N 123123123"
        value = "123123123"
        dataTable = DataTable().apply {
            rows = arrayOf(
                DataTableRow().apply {
                    cells = arrayOf(
                        DataTableCell().apply {
                            text = "Disponible $5.000.000"
                        },
                    )
                }
            )
        }
    }
    val option2 = ListOption().apply {
        name = "Cuenta vista  N 1111111111"
        value = "1111111111"
        dataTable = DataTable().apply {
            rows = arrayOf(
                DataTableRow().apply {
                    cells = arrayOf(
                        DataTableCell().apply {
                            text = "Disponible $12.321"
                        },
                    )
                }
            )
        }
    }
    // The id "cuenta" is reused below as the key in the validation map, so the two must stay
    // equal.
    val item = FormItem().apply {
        id = "cuenta"
        type = FormItemTypes.LIST
        options = arrayOf(option1, option2)
    }

    val form = FormRequest().apply {
        title = "Selecciona una cuenta"
        items = arrayOf(item)
        continueLabel = "Continuar"
        progress = Progress().apply {
            // Marks this form as step 2 of 3.
            current = 2
            total = 3
        }
        termsURL = "https://terms.example"
    }
    val validatedFormItems = HashMap<String, Boolean>()
    // Starts the only item as not validated, keyed by the FormItem's id rather than a repeated
    // literal.
    validatedFormItems[item.id] = false

    val viewModel = EvnetoViewModel().apply {
        setTranslator(translations)
        setOperationInfo(OperationInfo().apply {
            amount = "$741.780"
            subject = "Pago tarjeta de crédito"
            merchant = Merchant().apply {
                name = "Tienda Ejemplo"
                logo =
                    "https://assets.example/logos/merchant.png"
            }
            operationID = "aaaabbbbcccc"
        })
        setBank("Banco 1")
        // The message type is passed as the enum constant's name string, FORM_REQUEST, and the
        // form set on the next line is the one it refers to.
        setCurrentMessageType(MessageType.FORM_REQUEST.name)
        setCurrentForm(form)
        setValidatedFormItems(validatedFormItems)
    }

    val options = EvnetoOptions.Builder().build()

    EvnetoTheme(
        theme = EvnetoOptions.Theme.SYSTEM,
        colors = EvnetoColors.Builder().build()
    ) {
        // The operationId given here is the same string as the operationID set in OperationInfo
        // above.
        MainComponent(
            appName = "Examplepay",
            appVersion = "1",
            currentLocale = Locale.current,
            operationId = "aaaabbbbcccc",
            options = options,
            evnetoViewModel = viewModel
        )
    }
}
