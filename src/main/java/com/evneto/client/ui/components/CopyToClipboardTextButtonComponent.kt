/*
 * Two composables draw a text label followed by a copy symbol in a row filled with the given
 * background. Tapping anywhere in the row writes textToCopy to the system clipboard, so the label
 * shown and the value copied can differ. The first places a separate Icon after the Text. The
 * second embeds the symbol in the text through an inline-content placeholder, so it flows with the
 * words. A preview composes the app theme under light and dark configurations.
 */
package com.evneto.client.ui.components

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.evneto.client.EvnetoColors
import com.evneto.client.EvnetoOptions
import com.evneto.client.ui.theme.EvnetoTheme
import com.evneto.client.ui.theme.LocalDimensions
import com.evneto.client.ui.theme.getAccesibilityTexts
import com.evneto.client.ui.theme.fonts

/**
 * The icon sits beside the text rather than inside it, and the row is tagged "copyButton" so tests
 * can find and click it.
 */
@Composable
internal fun CopyToClipboardOperationIdComponent(
    text: String,
    textToCopy: String,
    background: Color
) {
    // Read from the composition local, so the click lambda uses the clipboard that the current
    // tree provides.
    val clipboardManager = LocalClipboardManager.current
    Row(
        modifier = Modifier
            .background(background)
            .clickable {
                // Only textToCopy is copied, never the displayed text; for example, a label "ID:
                // 42" could copy just "42".
                clipboardManager.setText(AnnotatedString(textToCopy))
            }
            .testTag("copyButton"),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = AnnotatedString(text),
            color = MaterialTheme.colorScheme.secondary,
            style = MaterialTheme.typography.fonts.labelFont,
        )
        // The icon takes the text's secondary colour and gets its accessibility description from
        // the theme texts.
        Icon(
            imageVector = Icons.Outlined.ContentCopy,
            contentDescription = MaterialTheme.getAccesibilityTexts()
                .copyToClipboardOperationIdIconContentDescription,
            modifier = Modifier.size(LocalDimensions.current.dpVeryMedium),
            tint = MaterialTheme.colorScheme.secondary
        )
    }
}

/**
 * The copy symbol is placed inline at the end of the text, so it follows the last word when the
 * label wraps; textAlign defaults to centred.
 */
@Composable
internal fun CopyToClipboardLink(
    text: String,
    textToCopy: String,
    background: Color,
    textAlign: TextAlign = TextAlign.Center
) {
    val clipboardManager = LocalClipboardManager.current
    // This key links the appended inline marker to its entry in inlineContent; both must use the
    // same string for the placeholder to match.
    val copyIconId = "inlineContent"
    val annotatedText = buildAnnotatedString {
        append(text)
        // "[icon]" is the alternate text that stands for the inline slot in the annotated string.
        appendInlineContent(copyIconId, "[icon]")
    }
    // Both sides are sized in sp, so the square slot scales with the font size setting, and it
    // sits above the baseline.
    val inlineContent = mapOf(
        copyIconId to InlineTextContent(
            Placeholder(
                width = LocalDimensions.current.spVeryMedium,
                height = LocalDimensions.current.spVeryMedium,
                placeholderVerticalAlign = PlaceholderVerticalAlign.AboveBaseline
            )
        ) {}
    )
    Row(
        modifier = Modifier
            .background(background)
            .clickable {
                clipboardManager.setText(AnnotatedString(textToCopy))
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // inlineContent must be passed along with annotatedText for the marker to resolve to the
        // placeholder.
        Text(
            text = annotatedText,
            color = MaterialTheme.colorScheme.secondary,
            textAlign = textAlign,
            inlineContent = inlineContent,
            style = MaterialTheme.typography.fonts.labelFont
        )
    }
}

/**
 * Stacked Preview annotations render the composable once normally and once with night mode on.
 */
@Preview(showBackground = true, name = "Light Mode")
@Preview(
    showBackground = true,
    name = "Dark Mode",
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Composable
fun CopyToClipboardOperationIdPreview() {
    EvnetoTheme(
        EvnetoOptions.Theme.SYSTEM,
        EvnetoColors.Builder().build()
    ) {
    }
}
