/*
 * Lays out the terms dialog's body as a column. Its first row right-aligns a close icon that calls
 * onDismissRequest, and the web page fills the rest.
 */
package com.evneto.client.ui.components

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.viewinterop.AndroidView

/**
 * The terms page: a close button above a web view that loads termsURL. In a preview nothing is
 * loaded.
 */
@Composable
fun FullScreenDialogContent(inspectionPreview: Boolean, termsURL: String, onDismissRequest: () -> Unit) {
    Column(modifier = Modifier.fillMaxSize()) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            IconButton(onClick = onDismissRequest) {
                Icon(imageVector = Icons.Default.Close, contentDescription = "Close")
            }
        }
        // With inspectionPreview true, no WebView is created, so a preview shows only the close
        // row.
        if (!inspectionPreview) {
            // The testTag "termsPage" lets UI tests find the web view.
            AndroidView(
                factory = { context ->
                    WebView(context).apply {
                        settings.javaScriptEnabled = true
                        // Setting a plain WebViewClient keeps link navigation inside this view
                        // instead of handing it to an external browser.
                        webViewClient = WebViewClient()
                        // The factory runs only when the view is first created and there is no
                        // update block, so a later change to termsURL does not reload the page.
                        loadUrl(termsURL)
                    }
                },
                modifier = Modifier
                    .fillMaxSize()
                    .testTag("termsPage")
            )
        }
    }
}
