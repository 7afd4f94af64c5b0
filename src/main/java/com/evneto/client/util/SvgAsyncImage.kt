/*
 * Builds a Coil request for the URL with an SVG decoder and hands it to AsyncImage, which fetches
 * and draws the image asynchronously.
 */
package com.evneto.client.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage
import coil.decode.SvgDecoder
import coil.request.ImageRequest

/** Loads and draws an SVG image from a URL. */
@Composable
fun SvgAsyncImage(url: String, modifier: Modifier = Modifier) {
    // Because contentDescription is null, accessibility services treat the image as decorative.
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .data(url)
            .decoderFactory(SvgDecoder.Factory())
            .build(),
        contentDescription = null,
        modifier = modifier
    )
}
