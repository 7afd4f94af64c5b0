/*
 * Builds a design-time Compose preview of a card-coordinates authorization form, drawn in light
 * and dark mode. It sets up an EvnetoViewModel much as the bank preview does, with translations
 * and operation and merchant data. It also records a finished account-selection step and a bank
 * name before setting the form. The view model then goes to MainComponent inside EvnetoTheme, with
 * options that turn off payment details and the merchant logo.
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
import com.evneto.khenshin.protocol.FormItem
import com.evneto.khenshin.protocol.FormItemTypes
import com.evneto.khenshin.protocol.FormRequest
import com.evneto.khenshin.protocol.Merchant
import com.evneto.khenshin.protocol.MessageType
import com.evneto.khenshin.protocol.OperationInfo
import com.evneto.khenshin.protocol.OperationType

@Preview(name = "Light Mode", showBackground = true)
@Preview(name = "Dark Mode", showBackground = true, uiMode = UI_MODE_NIGHT_YES)
@Composable
fun CoordinatesPreview() {
    val translations = ArrayMap<String, String>()
    translations["header.code.label"] = "Código"
    translations["header.amount"] = "MONTO A PAGAR"
    translations["header.details.show"] = "Ver detalle"
    translations["footer.powered.by"] = "Impulsado por"

    // The COORDINATES item gets a labels array rather than a single label, with three card
    // positions: A1, B1 and C1.
    val item = FormItem()
    item.setID("coordinates")
    item.setLabels(arrayOf("A1", "B1", "C1"))
    item.setType(FormItemTypes.COORDINATES)

    val form = FormRequest()
    form.setTitle("Autorizar el pago")
    form.setItems(arrayOf(item))
    form.setContinueLabel("Autorizar pago")
    // The info line carries a masked card number as fixed text.
    form.setInfo("Ingresa las coordenadas de tu tarjeta N° XXXXX388")

    val viewModel = EvnetoViewModel()
    viewModel.setTranslator(translations)
    // Records an earlier step as done: the operation type marks an account number as selected, and
    // the chosen account is passed as text alongside it.
    viewModel.setSiteOperationComplete(
        OperationType.ACCOUNT_NUMBER_SELECTED,
        "Cuenta N° 0010068413"
    )

    val operationInfo = OperationInfo()
    operationInfo.setAmount("$741.780")
    operationInfo.setSubject("Pago tarjeta de crédito")

    val merchant = Merchant()
    merchant.setName("Tienda Demo")
    merchant.setLogo("https://cdn.example/avatars/merchant-logo.png")
    operationInfo.setMerchant(merchant)
    operationInfo.setOperationID("aaaabbbbcccc")
    viewModel.setOperationInfo(operationInfo)

    // A progress of 0.7 is further along than the bank preview's 0.5; this form sets no Progress
    // object of its own.
    viewModel.setCurrentProgress(0.7f)
    viewModel.setBank("Banco BCI")
    viewModel.setCurrentMessageType(MessageType.FORM_REQUEST.name)
    viewModel.setCurrentForm(form)

    // Both display flags are set to false here, whereas the bank preview keeps the Builder
    // defaults.
    val options = EvnetoOptions.Builder()
        .showPaymentDetails(false)
        .showMerchantLogo(false)
        .build()

    EvnetoTheme(EvnetoOptions.Theme.SYSTEM, EvnetoColors.Builder().build()) {
        MainComponent(
            "Evneto",
            "1",
            Locale.current,
            "aaaabbbbcccc",
            options,
            viewModel
        )
    }
}
