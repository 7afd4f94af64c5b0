/*
 * Builds the placeholder from Spacers painted in one surfaceVariant colour and one rounded shape,
 * inside a full-width bordered row on the surface colour. It reads no operation data, so it can be
 * shown before any arrives.
 */
package com.evneto.client.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.evneto.client.ui.theme.LocalDimensions

/**
 * The header's loading placeholder, shown until the operation's data arrives: grey blocks where the
 * logo, the merchant and subject, and the amount will be.
 */
@Composable
fun ShowSkeletonHeader() {
    // All sizes, paddings and spacings come from the one Dimens instance read here.
    val dimens = LocalDimensions.current
    // Every block shares this shape and colour, so changing them here restyles the whole
    // placeholder.
    val shape = RoundedCornerShape(dimens.dpVerySmall)
    val color = MaterialTheme.colorScheme.surfaceVariant
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .border(dimens.dpInputFieldBorder, MaterialTheme.colorScheme.outlineVariant)
            .background(MaterialTheme.colorScheme.surface)
            .padding(horizontal = dimens.resultPagePaddingHorizontal, vertical = dimens.dpMedium),
        horizontalArrangement = Arrangement.spacedBy(dimens.dpMedium),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A square block of the failure-icon size stands in for the logo.
        Spacer(Modifier.size(dimens.dpFailureIconSize).background(color, shape))
        // weight(1f) gives the text column all the width that the logo and amount blocks leave
        // over.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(dimens.dpVerySmall)) {
            // fillMaxWidth(0.5f) makes the first line half the column's width, for example 100dp
            // of a 200dp column, so it reads as a shorter line above the full-width second one.
            Spacer(Modifier.fillMaxWidth(0.5f).height(dimens.dpVeryMedium).background(color, shape))
            Spacer(Modifier.fillMaxWidth().height(dimens.dpVeryMedium).background(color, shape))
        }
        // A fixed-size block on the right stands in for the amount.
        Spacer(Modifier.width(dimens.dpMuchLarger).height(dimens.dpModeratelyLarge).background(color, shape))
    }
}
