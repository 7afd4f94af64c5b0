/*
 * Shows a FormItem's grouped options as tabs with a search field and one selectable button per
 * option, and reports a pick through the caller's callbacks. The tab titles come from splitting
 * groupedOptions.tagsOrder on commas. The options are narrowed first to those whose tag equals the
 * selected tab title, then by the search text through filterBankByText. Clicking a button stores
 * the option locally so that getBorder can highlight it, then calls validation, getValue and
 * submitFunction in that order. The preview builds a two-tab sample FormItem and renders it inside
 * EvnetoTheme.
 */
package com.evneto.client.ui.components

import android.content.res.Configuration
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import coil.compose.AsyncImage
import com.evneto.client.EvnetoColors
import com.evneto.client.EvnetoOptions
import com.evneto.client.ui.theme.EvnetoTheme
import com.evneto.client.ui.theme.LocalCustomColorsPalette
import com.evneto.client.ui.theme.LocalDimensions
import com.evneto.client.ui.theme.dimens
import com.evneto.client.ui.theme.fonts
import com.evneto.khenshin.protocol.FormItem
import com.evneto.khenshin.protocol.GroupedOption
import com.evneto.khenshin.protocol.GroupedOptions

@Composable
fun GroupedListComponent(
        formItem: FormItem,
        validation: (Boolean) -> Unit = {},
        getValue: (String) -> Unit = {},
        submitFunction: () -> Unit = {}
) {
    // Starts on the first tab and is remembered across recompositions; it is only set from a tab's
    // index, so it stays within tabs while tagsOrder is unchanged.
    var selectedTabIndex by remember { mutableIntStateOf(0) }
    // Only the local highlight reads this; the chosen value leaves the component through getValue,
    // not through this state.
    var selectedOption: GroupedOption? by remember { mutableStateOf(null) }
    // The split does no trimming, so each title must equal an option's tag exactly, spaces
    // included; "Personas,Empresa" gives the tabs "Personas" and "Empresa".
    val tabs = formItem.groupedOptions.tagsOrder.split(",")
    val options = formItem.groupedOptions.options
    // Recomputed on every recomposition, so switching tabs immediately shows only the options
    // whose tag equals the new title.
    val currentList: List<GroupedOption> =
            options.filter { option -> option.tag == tabs[selectedTabIndex] }
    // The search text is not cleared when the tab changes, so the same filter also applies to the
    // newly selected tab.
    var textFieldValue by remember { mutableStateOf("") }
    // For example, "mer" on the Empresa tab keeps "Mercado Pago", while on Personas it leaves
    // nothing.
    val filteredList = filterBankByText(currentList, textFieldValue)

    Column(modifier = Modifier.fillMaxWidth()) {
        TabRow(selectedTabIndex = selectedTabIndex) {
            tabs.forEachIndexed { index, title ->
                Tab(
                        selected = index == selectedTabIndex,
                        onClick = { selectedTabIndex = index },
                        text = { Text(text = title) }
                )
            }
        }
        Box(
                modifier = Modifier.fillMaxWidth().background(color = MaterialTheme.colorScheme.surface),
                contentAlignment = Alignment.TopStart
        ) {
            // Spacing and padding come from the theme's LocalDimensions, so this layout follows
            // the app's dimension set.
            Column(
                    modifier = Modifier.padding(vertical = LocalDimensions.current.dpMedium),
                    verticalArrangement =
                            Arrangement.spacedBy(LocalDimensions.current.dpMedium),
                    horizontalAlignment = Alignment.Start
            ) {
                OutlinedTextField(
                        value = textFieldValue,
                        onValueChange = { value -> textFieldValue = value },
                        modifier = Modifier.fillMaxWidth().height(LocalDimensions.current.dpExtraLarge),
                        placeholder = {
                            val placeHolder = formItem.placeHolder ?: ""
                            Text(
                                    text = placeHolder,
                                    modifier = Modifier.height(MaterialTheme.dimens.dpModeratelyLarge),
                                    color = LocalCustomColorsPalette.current.placeholder,
                                    style = MaterialTheme.typography.fonts.regular16
                            )
                        },
                        leadingIcon = {
                            Icon(imageVector = Icons.Filled.Search, contentDescription = null)
                        },
                        singleLine = true,
                        shape = MaterialTheme.shapes.small,
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = MaterialTheme.colorScheme.primary,
                            unfocusedBorderColor = MaterialTheme.colorScheme.outline
                        )
                )
                // One button is drawn per remaining option; when nothing matches, only the search
                // field is shown.
                for (option: GroupedOption in filteredList) {
                    OutlinedButton(
                            onClick = {
                                selectedOption = option
                                validation(true)
                                getValue(option.value)
                                submitFunction()
                            },
                            modifier = Modifier.fillMaxWidth(),
                            shape = MaterialTheme.shapes.small,
                            colors = getListOptionColor(),
                            border = getBorder(selectedOption?.value, option.value),
                            contentPadding = PaddingValues(horizontal = MaterialTheme.dimens.dpLarge, vertical = MaterialTheme.dimens.dpMedium)
                    ) {
                        Row(
                                modifier = Modifier.fillMaxWidth(),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement =
                                        Arrangement.spacedBy(
                                                MaterialTheme.dimens.dpExtraMedium,
                                                Alignment.Start
                                        )
                        ) {
                            // The image is loaded asynchronously by Coil from option.image, and
                            // the option name serves as its content description.
                            AsyncImage(
                                    model = option.image,
                                    contentDescription = option.name,
                                    modifier = Modifier.size(LocalDimensions.current.dpVeryLarge)
                            )
                            Text(
                                    text = option.name!!,
                                    color = MaterialTheme.colorScheme.onSurface,
                                    style = MaterialTheme.typography.fonts.regular16
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun getBorder(selectedOption: String?, option: String?): BorderStroke {
    // The two values are compared by string equality; a null selection matches only an option
    // whose value is also null.
    return if (selectedOption == option) {
        BorderStroke(MaterialTheme.dimens.dpInputFieldBorder, MaterialTheme.colorScheme.primary)
    } else {
        BorderStroke(MaterialTheme.dimens.dpInputFieldBorder, MaterialTheme.colorScheme.outline)
    }
}

@Composable
fun getListOptionColor(): ButtonColors {
    // Container and content both use the background color, and the Text inside sets onSurface
    // itself, so the label still contrasts with the container.
    return ButtonColors(
            contentColor = MaterialTheme.colorScheme.background,
            containerColor = MaterialTheme.colorScheme.background,
            disabledContentColor = MaterialTheme.colorScheme.outline,
            disabledContainerColor = MaterialTheme.colorScheme.outline
    )
}

fun filterBankByText(
        currentList: List<GroupedOption>,
        textFieldValue: String
): List<GroupedOption> {
    // The contains check already covers every startsWith match, so contains alone decides the
    // result, ignoring case: "pago" keeps "Mercado Pago", and empty text keeps the whole list.
    return currentList.filter {
        it.name.startsWith(textFieldValue, ignoreCase = true) ||
                it.name.contains(textFieldValue, ignoreCase = true)
    }
}

@Preview(name = "Light Mode", showBackground = true)
@Preview(name = "Dark Mode", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun GroupedListFieldComposablePreview() {
    // One sample option is built per tag, so each preview tab shows a single button.
    val persona = GroupedOption()
    persona.setTag("Personas")
    persona.setImage("https://cdn.example/logos/banks/demobank-icon.png")
    persona.setName("Demo")
    persona.setValue("1")

    val empresa = GroupedOption()
    empresa.setTag("Empresa")
    empresa.setImage("https://cdn.example/logos/banks/demobank-icon.png")
    empresa.setName("Mercado Pago")
    empresa.setValue("2")
    val groupedOptions = GroupedOptions()
    groupedOptions.setOptions(arrayOf(persona, empresa))
    // The order of tags in this string sets the tab order; the first title, Personas, is the tab
    // shown at start.
    groupedOptions.setTagsOrder("Personas,Empresa")

    val formItem = FormItem()
    formItem.setID("Email")
    formItem.setLabel("Email")
    formItem.setPlaceHolder("Buscar banco o institución financiera")
    formItem.setGroupedOptions(groupedOptions)


    // The preview is wrapped in the system theme and a default color palette so that MaterialTheme
    // and the Local dimension and palette values resolve.
    EvnetoTheme(EvnetoOptions.Theme.SYSTEM, EvnetoColors.Builder().build()) {
        Surface(color = MaterialTheme.colorScheme.surface) {
            GroupedListComponent(formItem = formItem)
        }
    }
}
