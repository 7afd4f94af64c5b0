/*
 * Draws a center-aligned top app bar whose title slot shows, in order of priority, a remote image,
 * a bundled drawable, a text title, or the app name as a styled header. The caller owns the menu
 * dialog's visibility state and the scroll behavior. The bar only sets the dialog flag through the
 * callback when the overflow icon is tapped.
 */
package com.evneto.client.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImage
import com.evneto.client.ui.theme.fonts
import com.evneto.client.ui.theme.LocalCustomColorsPalette

/**
 * topBarImageScale affects only the two image branches, and null is treated as 1.
 */
@Composable
fun TopAppBarComponent(
    topBarImageUrl: String?,
    topBarImageScale: Float?,
    topBarTitle: String?,
    appName: String,
    topBarImageResourceId: Int?,
    setShowAppAlertDialog: (Boolean) -> Unit,
    scrollBehavior: TopAppBarScrollBehavior,
    modifier: Modifier
) {

    // The normal and scrolled container colors are the same, so the bar keeps one color when
    // content scrolls beneath it.
    val topAppBarColors = TopAppBarDefaults.topAppBarColors(
        containerColor = LocalCustomColorsPalette.current.topBarContainer,
        scrolledContainerColor = LocalCustomColorsPalette.current.topBarContainer,
        titleContentColor = MaterialTheme.colorScheme.primary
    )
    CenterAlignedTopAppBar(
        modifier = modifier.wrapContentHeight(align  = Alignment.CenterVertically),

        title = {
            if (topBarImageUrl != null)
            {
                // A URL takes precedence over topBarImageResourceId when both are set.
                // Modifier.scale is a draw-time transform, so a value of 1.5 enlarges the image
                // visually without changing its measured height.
                AsyncImage(
                    model = topBarImageUrl,
                    contentDescription = topBarTitle ?: appName,
                    modifier = Modifier.fillMaxHeight().scale(topBarImageScale ?: 1f),
                    contentScale = ContentScale.Fit
                )
            }
            else if (topBarImageResourceId != null)
            {
                Image(
                    painter = painterResource(id = topBarImageResourceId),
                    contentDescription = topBarTitle ?: appName,
                    modifier = Modifier.fillMaxHeight().scale(topBarImageScale ?: 1f),
                    contentScale = ContentScale.Fit
                )
            }
            else if (topBarTitle != null)
            {
                // The text title fills the bar height and is centered vertically. It sets no
                // typography style, unlike the app-name fallback below.
                Text(
                    text = topBarTitle,
                    modifier = Modifier.fillMaxHeight().wrapContentHeight(align  = Alignment.CenterVertically),
                    color = LocalCustomColorsPalette.current.onTopBarContainer,
                )
            }
            else
            {
                // This branch is reached only when the URL, the resource id and the title are all
                // null.
                Text(
                    text = appName,
                    color = LocalCustomColorsPalette.current.onTopBarContainer,
                    style = MaterialTheme.typography.fonts.defaultHeaderText
                )
            }
        },
        actions = {
            IconButton(
                onClick = { setShowAppAlertDialog(true) }
            ) {
                // The button only ever passes true, so the caller must reset the flag to dismiss
                // the dialog.
                Icon(
                    imageVector = Icons.Filled.MoreVert,
                    contentDescription = "Menu"
                )
            }
        },
        colors = topAppBarColors,
        scrollBehavior = scrollBehavior
    )
}
