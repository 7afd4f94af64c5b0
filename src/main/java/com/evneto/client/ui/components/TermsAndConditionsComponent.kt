/*
 * Shows a terms-and-conditions sentence whose trailing link part opens a full-screen dialog for
 * the terms URL. TermsAndConditionsComponent splits the input text, builds an annotated string
 * that tags only the link part, and sets a remembered flag when a tap lands on that tag. While the
 * flag is true it shows FullScreenDialog, whose dismiss callback clears the flag. FullScreenDialog
 * puts FullScreenDialogContent in a dialog that fills the screen.
 */
package com.evneto.client.ui.components

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.evneto.client.ui.theme.LocalDimensions

@Composable
fun TermsAndConditionsComponent(termsURL: String, termsAndConditionsText: String, showDialogDefault: Boolean = false) {

    // remember keeps the flag across recompositions, so showDialogDefault only seeds it on first
    // composition and later changes to it are ignored.
    val showDialog = remember { mutableStateOf(showDialogDefault) }

    val text: String
    val link: String
    // The plain text and the link label are separated by "||"
    val splitStringArray = termsAndConditionsText.split("||")
    // Exactly one "||" is required: "Accept ||terms" gives text "Accept " and link "terms", while
    // zero or two separators leave both empty and nothing is shown or clickable.
    if (splitStringArray.size == 2) {
        text = splitStringArray[0]
        link = splitStringArray[1]
    } else {
        text = ""
        link = ""
    }

    val annotatedText = buildAnnotatedString {
        withStyle(SpanStyle(color = MaterialTheme.colorScheme.onSurface)) {
            append(text)
        }
        // The annotation spans only the characters appended before pop(), so taps on the plain
        // text find no annotation.
        pushStringAnnotation(tag = "terms", annotation = "showTerms")
        withStyle(style = SpanStyle(color = MaterialTheme.colorScheme.secondary)) {
            append(link)
        }
        pop()
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = LocalDimensions.current.dpNone),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ClickableText(
            text = annotatedText,
            modifier = Modifier
                .padding(LocalDimensions.current.dpMedium)
                .testTag("clickableText"),
            style = MaterialTheme.typography.bodySmall,
            onClick = {
                annotatedText.getStringAnnotations("terms", it, it)
                    .firstOrNull()
                    ?.let {
                        // onClick gets the tapped character offset, and querying the range
                        // [offset, offset] returns the "terms" annotation only when that offset
                        // falls inside the link.
                        showDialog.value = true
                    }
            }
        )
    }

    if (showDialog.value) {
        FullScreenDialog(
            termsURL = termsURL,
            onDismissRequest = {
                showDialog.value = false
            }
        )
    }

}

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun FullScreenDialog(
    termsURL: String,
    onDismissRequest: () -> Unit) {

    // Read here and passed down so the content can tell preview rendering from a real run.
    val inspectionPreview = LocalInspectionMode.current

    // usePlatformDefaultWidth = false lets the Surface's fillMaxSize cover the whole window, and
    // both back press and outside taps call onDismissRequest.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false
        )
    ) {
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color.White),
        ) {
            FullScreenDialogContent(inspectionPreview, termsURL, onDismissRequest)
        }
    }

}

@Preview(showBackground = true)
@Composable
fun TermsAndConditionsComponentPreview() {
    MaterialTheme {
        // This text has no "||", so the split yields one part and the preview renders empty text.
        TermsAndConditionsComponent(
            termsURL = "https://terms.example",
            termsAndConditionsText = "Ver términos y condiciones"
        )
    }
}
