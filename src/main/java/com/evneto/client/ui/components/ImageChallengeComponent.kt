package com.evneto.client.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import com.evneto.client.ui.theme.dimens
import com.evneto.client.util.FieldUtils.Companion.toBitmap
import com.evneto.khenshin.protocol.FormItem

/**
 * A challenge image sent by the bank (Base64 in formItem.image) above the text field where the user
 * types what it shows; the field validates and answers like a TEXT item.
 */
@Composable
fun ImageChallengeComponent(
    formItem: FormItem,
    hasNextField: Boolean,
    isValid: (Boolean) -> Unit = {},
    returnValue: (String) -> Unit = {}
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(MaterialTheme.dimens.dpExtraSmall, Alignment.Top),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        formItem.image?.takeIf { it.isNotEmpty() }?.let { image ->
            Image(
                bitmap = image.toBitmap().asImageBitmap(),
                contentDescription = formItem.label,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.Fit
            )
        }
        TextComponent(formItem = formItem, hasNextField = hasNextField, isValid = isValid, returnValue = returnValue)
    }
}
