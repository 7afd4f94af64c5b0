/*
 * Shows a payment's merchant details in a Material 3 AlertDialog: a header row with a close icon,
 * a centered title, stacked label/value sections for recipient, subject, an optional logo,
 * description and amount, and one primary button. All fixed labels and the logo URL come from
 * MerchantDialogParams, while the per-payment values arrive as separate arguments. The button, the
 * close icon and an outside tap or back press all call the same onDismissRequest. The caller
 * therefore owns visibility and hides the dialog by no longer composing this function. A preview
 * at the end renders it with sample data.
 */
package com.evneto.client.ui.components

import android.webkit.URLUtil
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.evneto.client.ui.theme.LocalDimensions
import com.evneto.client.ui.theme.dimens
import com.evneto.client.ui.theme.fonts
import com.evneto.client.util.SvgAsyncImage

/**
 * merchant and subject may be null, but description and amount may not. Sections are hidden when
 * their value is missing: the recipient when merchant is null or empty, the description when it is
 * blank, and the logo when its URL is missing or rejected. Subject and amount always render.
 */
@Composable
fun MerchantDialogComponent(
    onDismissRequest: () -> Unit,
    merchant: String?,
    subject: String?,
    description: String,
    amount: String,
    params: MerchantDialogParams
) {

    // The shape is built once from the theme dimension and handed to AlertDialog at the end, so
    // the dialog's corner radius follows the theme's dimension set.
    val shape = RoundedCornerShape(MaterialTheme.dimens.dpModeratelySmall)

    // Only a confirmButton is supplied and no dismissButton, so this close button is the single
    // action. It does nothing but forward to onDismissRequest.
    AlertDialog(
        confirmButton = {
            MainButtonComponent(
                text = params.closeButtonLabel,
                enabled = true,
                onClick = onDismissRequest,
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    contentColor = MaterialTheme.colorScheme.onPrimary
                )
            )
        },
        onDismissRequest = onDismissRequest,
        title = {
            Column {
                // spacedBy with Alignment.End packs the row's only child against the right edge,
                // which puts the close icon in the top-right corner. The spacing would only matter
                // if more children were added.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(
                        space = MaterialTheme.dimens.dpMedium,
                        alignment = Alignment.End
                    ),
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    // The clickable icon is a second close path that reuses the button's callback.
                    // Its contentDescription is a fixed string and is not taken from params.
                    Icon(
                        modifier = Modifier
                            .clickable(onClick = onDismissRequest),
                        imageVector = Icons.Default.Close,
                        contentDescription = "Cerrar",
                        tint = MaterialTheme.colorScheme.onSurface
                    )
                }
                // CenterHorizontally centers the title across the full dialog width, independent
                // of the close-icon row above.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(
                        space = MaterialTheme.dimens.dpMedium,
                        alignment = Alignment.CenterHorizontally
                    ),
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    Text(
                        text = params.merchantInfoTitle,
                        modifier = Modifier
                            .padding(horizontal = MaterialTheme.dimens.dpMedium),
                        style = MaterialTheme.typography.fonts.detailModalTitle
                    )
                }
            }
        },
        text = {
            Column {
                // This padded Column is composed even when merchant is null or empty, so its
                // vertical padding still adds space above the subject section when the recipient
                // is hidden.
                Column(
                    modifier = Modifier
                        .padding(
                            horizontal = MaterialTheme.dimens.dpExtraMedium,
                            vertical = MaterialTheme.dimens.dpMedium
                        )
                ) {
                    // isNullOrEmpty lets a whitespace-only merchant such as " " through and shows
                    // it. This differs from the isNotBlank check on description further down.
                    // Inside the branch, merchant is smart-cast to String for the Text below.
                    if (!merchant.isNullOrEmpty()) {
                        Text(
                            text = params.destinataryLabel,
                            color = MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.fonts.detailModalSubTitle,
                        )

                        Text(
                            text = merchant,
                            color = MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.fonts.inactivityOperationCodeLabel
                        )
                    }
                }
                Column(
                    modifier = Modifier
                        .padding(
                            horizontal = MaterialTheme.dimens.dpExtraMedium,
                            vertical = MaterialTheme.dimens.dpMedium
                        )
                ) {
                    // The top padding sits on top of the Column's own vertical padding, widening
                    // the gap between this label and the previous section.
                    Text(
                        text = params.subjectLabel,
                        modifier = Modifier.padding(
                            top = LocalDimensions.current.dpMedium
                        ),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.fonts.detailModalSubTitle,
                    )
                    // orEmpty turns a null subject into "", so the subject label still appears
                    // with an empty value line and this section is never hidden.
                    Text(
                        text = subject.orEmpty(),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.fonts.inactivityOperationCodeLabel
                    )
                }
                if (!params.merchantLogoUrl.isNullOrEmpty() && URLUtil.isValidUrl(params.merchantLogoUrl)) {
                    // The column has a fixed dpVeryHuge height and holds a dpHuge square image
                    // aligned to the start. spacedBy with dpNone and CenterVertically centers the
                    // image vertically inside the taller column.
                    Column(
                        verticalArrangement = Arrangement.spacedBy(
                            space = MaterialTheme.dimens.dpNone,
                            alignment = Alignment.CenterVertically
                        ),
                        horizontalAlignment = Alignment.Start,
                        modifier = Modifier
                            .height(MaterialTheme.dimens.dpVeryHuge)
                            .fillMaxWidth()
                    ) {
                        SvgAsyncImage(
                            url = params.merchantLogoUrl,
                            modifier = Modifier
                                .width(MaterialTheme.dimens.dpHuge)
                                .height(MaterialTheme.dimens.dpHuge)
                        )
                    }
                }
                // isNotBlank hides both "" and whitespace-only text such as "   ", so no empty
                // description section is drawn.
                if (description.isNotBlank()) {
                    Column(
                        modifier = Modifier
                            .padding(
                                horizontal = MaterialTheme.dimens.dpExtraMedium,
                                vertical = MaterialTheme.dimens.dpMedium
                            )
                    ) {
                        Text(
                            text = params.descriptionLabel,
                            modifier = Modifier.padding(
                                top = LocalDimensions.current.dpMedium
                            ),
                            color = MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.fonts.detailModalSubTitle,
                        )
                        Text(
                            text = description,
                            color = MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.fonts.inactivityOperationCodeLabel
                        )
                    }
                }

                Column(
                    modifier = Modifier
                        .padding(
                            horizontal = MaterialTheme.dimens.dpExtraMedium,
                            vertical = MaterialTheme.dimens.dpMedium
                        )
                ) {
                    Text(
                        text = params.amountLabel,
                        modifier = Modifier.padding(
                            top = LocalDimensions.current.dpMedium
                        ),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.fonts.detailModalSubTitle,
                    )
                    // The amount is shown exactly as passed, with no formatting here. The caller
                    // must supply a ready string, like the preview's "$ 2.000". The vertical
                    // padding adds space below the last value before the button.
                    Text(
                        text = amount,
                        modifier = Modifier.padding(
                            vertical = LocalDimensions.current.dpVerySmall
                        ),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.fonts.inactivityOperationCodeLabel
                    )
                }
            }
        },
        shape = shape
    )
}

/**
 * The preview passes non-empty values and a URL accepted by the logo check, so every optional
 * section (recipient, logo and description) is composed. The logo itself loads asynchronously
 * through SvgAsyncImage.
 */
@Preview(showBackground = true)
@Composable
fun MerchantDialogComponentPreview() {
    val title = "Detalle del pago"
    val destinataryLabel = "Destinatario"
    val subjectLabel = "Asunto"
    val descriptionLabel = "Descripci\u00f3n"
    val amountLabel = "Monto a pagar"
    val closeLabel = "Cerrar"
    val merchant = "Comercio"
    val merchantLogo = "http://url.com"
    val subject = "Cobro"
    val description = "Es un cobro de ejemplo"
    val amount = "$ 2.000"

    MerchantDialogComponent(
        onDismissRequest = {},
        merchant = merchant,
        subject = subject,
        description = description,
        amount = amount,
        params = MerchantDialogParams(
            merchantInfoTitle = title,
            destinataryLabel = destinataryLabel,
            subjectLabel = subjectLabel,
            descriptionLabel = descriptionLabel,
            amountLabel = amountLabel,
            closeButtonLabel = closeLabel,
            merchantLogoUrl = merchantLogo
        )
    )
}
