/*
 * Builds a vertical detail block with an amount row, an optional merchant row, a dashed divider
 * and an operation-id row, in that order. DetailSectionComponent takes its labels and values from
 * DetailSectionParams and hands each row to DetailItem. getFailureReasonCode turns the nullable
 * failure reason into a short suffix for the operation-id row. Spacing and colors come from the
 * theme's composition locals.
 */
package com.evneto.client.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.evneto.client.ui.field.DashedLineField
import com.evneto.client.ui.theme.LocalCustomColorsPalette
import com.evneto.client.ui.theme.LocalDimensions
import com.evneto.client.ui.theme.dimens
import com.evneto.client.util.formatOperationId
import com.evneto.khenshin.protocol.FailureReasonType

@Composable
internal fun DetailSectionComponent(
    operationId: String,
    reason: FailureReasonType?,
    params: DetailSectionParams,
) {
    Column(
        modifier = Modifier.padding(
            horizontal = LocalDimensions.current.dpLarge,
            vertical = MaterialTheme.dimens.dpMedium
        ),
        verticalArrangement = Arrangement.spacedBy(LocalDimensions.current.dpMedium),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        DetailItem(
            label = params.amountLabel,
            value = params.amountValue,
        )
        // The merchant row is left out when its value is null, empty or only whitespace, so the
        // divider then follows the amount row directly.
        if (!params.merchantNameValue.isNullOrBlank()) {
            DetailItem(
                label = params.merchantNameLabel,
                value = params.merchantNameValue,
            )
        }
        DashedLineField(
            color = LocalCustomColorsPalette.current.formWarningDashedLineColor,
            thickness = 15.0f,
            dashLength = 15.0f,
        )
        // An empty id hides the whole row. Otherwise the shown value joins the formatted id and
        // the reason code with a space. With USER_CANCELED this gives the formatted id, a space
        // and "uc". With a null reason the code is "", so the string ends in a trailing space.
        if (operationId.isNotEmpty()) {
            DetailItem(
                label = params.codOperacionLabel,
                value = listOf(formatOperationId(operationId), getFailureReasonCode(reason)).joinToString(" "),
                shouldCopyValue = true
            )
        }
    }
}

@Composable
fun DetailItem(
    label: String,
    value: String,
    shouldCopyValue: Boolean = false
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = LocalDimensions.current.dpVerySmall),
        horizontalArrangement = Arrangement.spacedBy(LocalDimensions.current.dpDetailSectionRowSpacer, Alignment.Start),
        verticalAlignment = Alignment.Top
    ) {
        // The label has a fixed width, so values in every row start at the same x offset. The
        // label is centred vertically even though the row aligns its children to the top.
        Text(
            modifier = Modifier
                .align(alignment = Alignment.CenterVertically)
                .width(width = LocalDimensions.current.dpVeryHuge),
            text = label,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
        // In the copy branch, the copied text is the value exactly as received. The displayed text
        // is that same value passed through formatOperationId.
        if (!shouldCopyValue) {
            Text(
                text = value,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium
            )
        } else {
            CopyToClipboardOperationIdComponent(
                text = formatOperationId(value),
                textToCopy = value,
                background = MaterialTheme.colorScheme.surface
            )
        }
    }
}

// Short code appended to the operation id to identify the failure reason.
fun getFailureReasonCode(reason: FailureReasonType?): String {
    // A null reason gives an empty suffix rather than a code.
    if (reason == null) {
        return ""
    }

    // This when is used as an expression and has no else branch. It compiles only while every
    // FailureReasonType constant has a case, so adding a constant requires a code here.
    return when (reason) {
        FailureReasonType.ACQUIRE_PAGE_ERROR -> "ap"
        FailureReasonType.BANK_WITHOUT_AUTOMATON -> "bwa"
        FailureReasonType.FORM_TIMEOUT -> "ft"
        FailureReasonType.INVALID_OPERATION_ID -> "ioi"
        FailureReasonType.NO_BACKEND_AVAILABLE -> "nba"
        FailureReasonType.REAL_TIMEOUT -> "rt"
        FailureReasonType.SERVER_DISCONNECTED -> "sd"
        FailureReasonType.SUCCEEDED_DELAYED_NOT_ALLOWED -> "sdna"
        FailureReasonType.TASK_DOWNLOAD_ERROR -> "tde"
        FailureReasonType.TASK_DUMPED -> "td"
        FailureReasonType.TASK_EXECUTION_ERROR -> "tee"
        FailureReasonType.TASK_FINISHED -> "tf"
        FailureReasonType.TASK_NOTIFICATION_ERROR -> "tne"
        FailureReasonType.USER_CANCELED -> "uc"
    }
}

/**
 * The preview uses a null reason and a non-empty merchant name, so all three rows render and the
 * id row has no suffix.
 */
@Composable
@Preview(name = "Light Mode", showBackground = true)
fun DetailSectionPreview() {
    val amount = "$1"
    val merchantName = "Tienda Demo"
    DetailSectionComponent(
        "aaaabbbbcccc",
        null,
        DetailSectionParams(
            amountLabel = "Monto",
            amountValue = amount,
            merchantNameLabel = "Comercio",
            merchantNameValue = merchantName,
            codOperacionLabel = "Cód. Operación"
        )
    )
}
