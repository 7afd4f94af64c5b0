/*
 * Renders the payment header: a merchant logo, merchant name and subject, the amount, and
 * optionally a row with the operation code and a link that opens a merchant details dialog.
 * HeaderComponent decides between a loading skeleton and the full ShowHeader, using a null subject
 * as the signal that data has not arrived yet. ShowHeader keeps one piece of state, whether the
 * dialog is open. The link sets it to true, the dialog's dismiss callback resets it, and the
 * dialog is drawn after the header column so it appears above it. All visible text labels come
 * from the translator by key.
 */
package com.evneto.client.ui.components

import android.content.res.Configuration
import android.util.ArrayMap
import android.webkit.URLUtil
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import coil.compose.AsyncImage
import com.evneto.client.EvnetoColors
import com.evneto.client.EvnetoOptions
import com.evneto.client.EvnetoTranslator
import com.evneto.client.ui.theme.EvnetoTheme
import com.evneto.client.ui.theme.LocalCustomColorsPalette
import com.evneto.client.ui.theme.LocalDimensions
import com.evneto.client.ui.theme.fonts
import com.evneto.client.util.formatOperationId

/**
 * Entry point for the header. It passes its arguments through to ShowHeader in a different order,
 * so any parameter added here must be threaded through both signatures in matching positions.
 */
@Suppress("LongParameterList")
@Composable
fun HeaderComponent(
  operationIdValue: String,
  merchantName: String?,
  subject: String?,
  amountValue: String,
  operationInfoBody: String,
  merchantLogo: String?,
  translator: EvnetoTranslator,
  showMerchantLogo: Boolean,
  showPaymentDetails: Boolean,
  openMerchantDialogDefault: Boolean = false
) {
  // A null subject is the only trigger for the skeleton. An empty subject still renders the full
  // header, but the details dialog will not open for it.
  if (subject == null) {
    ShowSkeletonHeader()
  } else {
    ShowHeader(
      translator,
      operationIdValue,
      subject,
      amountValue,
      operationInfoBody,
      merchantName,
      merchantLogo,
      showMerchantLogo,
      showPaymentDetails,
      openMerchantDialogDefault
    )
  }
}

@Composable
fun ShowHeader(
  translator: EvnetoTranslator,
  operationIdValue: String,
  subject: String?,
  amountValue: String,
  operationInfoBody: String,
  merchantName: String?,
  merchantLogoUrl: String?,
  showMerchantLogo: Boolean,
  showPaymentDetails: Boolean,
  openMerchantDialogDefault: Boolean = false
) {
  // Initial open state for the dialog. The value is remembered without a key, so
  // openMerchantDialogDefault only matters on first composition, and later changes to it are
  // ignored.
  val openMerchantDialog =
    remember { mutableStateOf(openMerchantDialogDefault) }
  Column(
    modifier = Modifier
      .border(
        LocalDimensions.current.dpInputFieldBorder,
        MaterialTheme.colorScheme.outlineVariant
      )
      .background(MaterialTheme.colorScheme.surface)
  ) {
    Row(
      modifier = Modifier
        .padding(
          horizontal = LocalDimensions.current.resultPagePaddingHorizontal,
          vertical = LocalDimensions.current.dpMedium
        )
    ) {
      // The logo needs all three conditions: the flag, a non-empty URL, and a URL that URLUtil
      // accepts. If any fails, the logo column is left out entirely and the name column starts at
      // the row's edge.
      if (showMerchantLogo && !merchantLogoUrl.isNullOrEmpty() && URLUtil.isValidUrl(merchantLogoUrl)) {
        Column {
          AsyncImage(
            model = merchantLogoUrl,
            contentDescription = merchantName,
            modifier = Modifier
              .padding(end = LocalDimensions.current.dpMedium)
              .size(LocalDimensions.current.dpFailureIconSize)
              .clip(RoundedCornerShape(LocalDimensions.current.dpExtraSmall))
              .testTag("merchantInfoImage")
          )
        }
      }
      // The weight of 1 makes this column take all width the amount column does not need. This
      // lets a long subject be cut to one line with an ellipsis instead of pushing the amount out
      // of view.
      Column(
        modifier = Modifier
          .align(Alignment.CenterVertically)
          .weight(1f)
      ) {
        if (!merchantName.isNullOrEmpty()) {
          Text(
            text = merchantName,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.fonts.headerMerchantName
          )
        }
        // HeaderComponent only reaches this point with a non-null subject, but ShowHeader is
        // public and accepts null, which falls back to an empty line.
        Text(
          text = subject ?: "",
          modifier = Modifier.fillMaxWidth(),
          color = MaterialTheme.colorScheme.onSurface,
          fontWeight = FontWeight.SemiBold,
          overflow = TextOverflow.Ellipsis,
          maxLines = 1,
          style = MaterialTheme.typography.fonts.headerMerchantName
        )
      }
      // Without a weight, this column keeps its natural width, so the amount label and value are
      // never truncated by the subject.
      Column(
        modifier = Modifier.align(Alignment.CenterVertically),
        horizontalAlignment = Alignment.End
      ) {
        Text(
          text = translator.t("header.amount"),
          color = MaterialTheme.colorScheme.onBackground,
          style = MaterialTheme.typography.fonts.headerAmountLabel
        )
        Text(
          text = amountValue,
          color = MaterialTheme.colorScheme.onSurface,
          style = MaterialTheme.typography.fonts.headerAmountValue
        )
      }
    }
    // The same hairline divider is drawn again below the details row, so the details block is
    // framed top and bottom when shown.
    HorizontalDivider(
      modifier = Modifier
        .fillMaxWidth()
        .align(Alignment.CenterHorizontally),
      thickness = Dp.Hairline,
      color =
        MaterialTheme.colorScheme.onSurface.copy(alpha = 0.3f)
    )
    // When payment details are hidden, the code row and its divider are omitted. The dialog then
    // has no way to open unless openMerchantDialogDefault was true.
    if (showPaymentDetails) {
      Row(
        modifier = Modifier
          .background(MaterialTheme.colorScheme.surface)
          .padding(
            horizontal = LocalDimensions.current.resultPagePaddingHorizontal,
            vertical = LocalDimensions.current.dpMedium
          )
          .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(LocalDimensions.current.dpExtraSmall),
        verticalAlignment = Alignment.CenterVertically
      ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
          Text(
            text = translator.t("header.code.label").uppercase(),
            color = LocalCustomColorsPalette.current.operationIdText,
            style = MaterialTheme.typography.fonts.headerAmountLabel
          )
          // The formatted operation id is joined to the uppercased label by a bullet. Both texts
          // share the palette's operationIdText color.
          Text(
            text = " • ${formatOperationId(operationIdValue)}",
            color = LocalCustomColorsPalette.current.operationIdText,
            style = MaterialTheme.typography.fonts.headerAmountLabel
          )
        }
        // Filling the remaining width and aligning to End pushes the details link to the right
        // edge of the row.
        Column(
          modifier = Modifier.fillMaxWidth(),
          horizontalAlignment = Alignment.End
        ) {
          ClickableText(
            text = AnnotatedString(
              translator.t(
                "header.details.show"
              )
            ),
            modifier = Modifier.align(Alignment.End),
            style =
              MaterialTheme.typography.fonts.headerMerchantName.copy(
                color = MaterialTheme.colorScheme.secondary
              )
          ) {
            // The only place that opens the dialog after first composition. The dismiss callback
            // below is the only place that closes it.
            openMerchantDialog.value = true
          }
        }
      }
      HorizontalDivider(
        modifier = Modifier
          .fillMaxWidth()
          .align(Alignment.CenterHorizontally),
        thickness = Dp.Hairline,
        color =
          MaterialTheme.colorScheme.onSurface.copy(alpha = 0.3f)
      )
    }
  }
  // Both the open flag and a non-empty subject are needed. Tapping the link with an empty subject
  // sets the flag, but no dialog appears.
  if (openMerchantDialog.value && !subject.isNullOrEmpty()) {
    // The dialog reuses the header's raw values: operationInfoBody becomes the description and
    // amountValue the amount. Every label is looked up from the translator at this point.
    MerchantDialogComponent(
      onDismissRequest = { openMerchantDialog.value = false },
      merchant = merchantName,
      subject = subject,
      description = operationInfoBody,
      amount = amountValue,
      params = MerchantDialogParams(
        merchantInfoTitle = translator.t("modal.merchant.info.title", ""),
        destinataryLabel = translator.t("modal.merchant.info.destinatary.label", ""),
        subjectLabel = translator.t("modal.merchant.info.subject.label", ""),
        descriptionLabel = translator.t("modal.merchant.info.description.label", ""),
        amountLabel = translator.t("modal.merchant.info.amount.label", ""),
        closeButtonLabel = translator.t("modal.merchant.info.close.button", ""),
        merchantLogoUrl = merchantLogoUrl
      )
    )
  }
}

/**
 * Two previews render the same header, one in light mode and one in night mode.
 */
@Preview(name = "Light Mode", showBackground = true)
@Preview(name = "Dark Mode", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun HeaderComponentPreview() {

  // Only the three header keys are supplied here. The dialog keys are left out because the dialog
  // starts closed.
  val translator = EvnetoTranslator(
    ArrayMap<String, String>().apply {
      put("header.amount", "MONTO A PAGAR")
      put("header.code.label", "código")
      put("header.details.show", "Ver detalle")
    }
  )

  val operationId = "abcdefghijkl"

  val amount = "$1.234.123.456"

  // The subject is deliberately overlong to exercise the single-line ellipsis in the name column.
  val subject = "SubjectSubjectSubjectSubjectSubjectSubjectSubjectSubjectSubjectSubjectSubjectSubjectSubject"

  val merchantName = "Merchant name"

  // The URL is well formed, so the logo branch is taken. In a preview without network access, the
  // image area may stay blank.
  val merchantLogo = "https://cdn.example/big/merchant-logo.png"

  EvnetoTheme(
    theme = EvnetoOptions.Theme.SYSTEM,
    colors = EvnetoColors.Builder().build()
  ) {
    Surface(
      color = MaterialTheme.colorScheme.surface
    ) {
      // openMerchantDialogDefault keeps its default of false, so the preview shows the header with
      // the dialog closed.
      HeaderComponent(
        operationIdValue = operationId,
        merchantName = merchantName,
        subject = subject,
        amountValue = amount,
        operationInfoBody = "",
        merchantLogo = merchantLogo,
        translator = translator,
        showMerchantLogo = true,
        showPaymentDetails = true
      )
    }
  }
}
