/*
 * Builds a design-time Compose preview of a bank-selection form, drawn once in light and once in
 * dark mode. It fills an EvnetoViewModel with state made inline: a translation map, operation and
 * merchant data, and a form request holding one grouped-list item. It then hands that view model,
 * default options and a default color set to MainComponent inside EvnetoTheme.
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
import com.evneto.khenshin.protocol.GroupedOption
import com.evneto.khenshin.protocol.GroupedOptions
import com.evneto.khenshin.protocol.Merchant
import com.evneto.khenshin.protocol.MessageType
import com.evneto.khenshin.protocol.OperationInfo
import com.evneto.khenshin.protocol.Progress

/**
 * The two stacked Preview annotations make the tooling render this same function twice, the second
 * time with the night UI mode flag set.
 */
@Preview(name = "Light Mode", showBackground = true)
@Preview(name = "Dark Mode", showBackground = true, uiMode = UI_MODE_NIGHT_YES)
@Composable
fun BanksFormPreview() {
    // Only these four keys are given text; the map goes to the view model as its translator just
    // below.
    val translations = ArrayMap<String, String>()
    translations["header.code.label"] = "Código"
    translations["header.amount"] = "MONTO A PAGAR"
    translations["header.details.show"] = "Ver detalle"
    translations["footer.powered.by"] = "Impulsado por"

    val viewModel = EvnetoViewModel()
    viewModel.setTranslator(translations)

    val operationInfo = OperationInfo()
    operationInfo.setAmount("$741.780")
    operationInfo.setSubject("Pago tarjeta de crédito")

    val merchant = Merchant()
    merchant.setName("Tienda Demo")
    merchant.setLogo("https://cdn.example/avatars/merchant-logo.png")
    operationInfo.setMerchant(merchant)
    operationInfo.setOperationID("aaaabbbbcccc")
    viewModel.setOperationInfo(operationInfo)

    // Mapping "1" to "4" yields four options tagged Personas, named Demo 1 to Demo 4 and valued
    // "1" to "4". The plus call then appends a fifth option, so the array set below holds five
    // entries in that order.
    val groupedOptions = listOf("1", "2", "3", "4")
        .map {
            val group = GroupedOption()
            group.setTag("Personas")
            group.setImage("https://cdn.example/logos/banks/demobank-icon.png")
            group.setName("Demo $it")
            group.setValue(it)
            return@map group
        }.plus(
            listOf(
                GroupedOption().apply {
                    setTag("Empresas")
                    setName("Mercado Pago")
                    setValue("2")
                    setImage("https://cdn.example/logos/banks/demobank-icon.png")
                }
            )
        )

    val options = GroupedOptions()
    options.setOptions(groupedOptions.toTypedArray())
    // The extra entry is tagged "Empresas", the second group this order string lists.
    options.setTagsOrder("Personas,Empresas")

    // The form has exactly one item, a GROUPED_LIST that carries the options built above along
    // with its placeholder text.
    val item = FormItem()
    item.setID("email")
    item.setLabel("Correo")
    item.setType(FormItemTypes.GROUPED_LIST)
    item.setGroupedOptions(options)
    item.setPlaceHolder("Buscar banco prepago o billetera")

    val form = FormRequest()
    form.setTitle("Selecciona tu banco o cuenta")
    form.setItems(arrayOf(item))
    form.setContinueLabel("Continuar")
    // The form's own Progress is step 0 of 3, kept apart from the 0.5 fraction given to the view
    // model below.
    val progress = Progress()
    progress.setCurrent(0)
    progress.setTotal(3)
    form.setProgress(progress)

    // The message type is stored as the enum's name string, FORM_REQUEST, next to the form it
    // describes.
    viewModel.setCurrentMessageType(MessageType.FORM_REQUEST.name)
    viewModel.setCurrentForm(form)
    viewModel.setCurrentProgress(0.5F)

    // These are the Builder defaults only; the coordinates preview switches some of these options
    // off.
    val evnetoOptions = EvnetoOptions.Builder().build()

    EvnetoTheme(EvnetoOptions.Theme.SYSTEM, EvnetoColors.Builder().build()) {
        // The operation ID string passed here is the same one set on operationInfo above.
        MainComponent(
            "Evneto",
            "1",
            Locale.current,
            "aaaabbbbcccc",
            evnetoOptions,
            viewModel
        )
    }
}
