/*
 * Holds the client's named Compose text styles in one immutable value that UI code reads by
 * property name and passes to text composables. Every style uses a single-entry FontFamily built
 * from the same font resource, R.font.publicsans_regular, and differs only in weight, size and
 * line height. Because every property has a default, Fonts() yields the full set. Because it is a
 * data class, copy() can override a few styles and keep the rest, and two instances compare equal
 * when all their styles match.
 */
package com.evneto.client.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.evneto.client.R

/**
 * Line height is mostly 1.5 times the font size: 12 gives 18, 14 gives 21, 16 gives 24, and 20
 * gives 30. Some styles break that ratio. checkboxText and headerMerchantName use 14 to 17.5, a
 * ratio of 1.25. tabText (14 to 28) and buttonText (18 to 36) use 2. failureTitle and
 * defaultHeaderText use 24 to 30, and formWarningText uses 14 to 20.02. Each family declares only
 * one Font with no weight given, so Medium, SemiBold and Bold requests resolve to that file.
 * Compose may then synthesize the heavier weight rather than load a matching one.
 */
data class Fonts(
    val labelFont: TextStyle = TextStyle(
        fontFamily = FontFamily(Font(R.font.publicsans_regular)),
        fontWeight = FontWeight.Medium,
        fontSize = 14.sp,
        lineHeight = 21.sp
    ),
    val hintFont: TextStyle = TextStyle(
        fontFamily = FontFamily(Font(R.font.publicsans_regular)),
        fontWeight = FontWeight.Normal,
        fontSize = 12.sp,
        lineHeight = 18.sp
    ),
    val regular16: TextStyle = TextStyle(
        fontFamily = FontFamily(Font(R.font.publicsans_regular)),
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        lineHeight = 24.sp
    ),
    val checkboxText: TextStyle = TextStyle(
        fontFamily = FontFamily(Font(R.font.publicsans_regular)),
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        lineHeight = 17.5.sp
    ),
    val tabText: TextStyle = TextStyle(
        fontFamily = FontFamily(Font(R.font.publicsans_regular)),
        fontWeight = FontWeight.SemiBold,
        fontSize = 14.sp,
        lineHeight = 28.sp
    ),
    val successTitle: TextStyle = TextStyle(
        fontFamily = FontFamily(Font(R.font.publicsans_regular)),
        fontWeight = FontWeight.SemiBold,
        fontSize = 20.sp,
        lineHeight = 30.sp
    ),
    val successSubTitle: TextStyle = TextStyle(
        fontFamily = FontFamily(Font(R.font.publicsans_regular)),
        fontWeight = FontWeight.SemiBold,
        fontSize = 16.sp,
        lineHeight = 20.sp
    ),
    val failureTitle: TextStyle = TextStyle(
        fontFamily = FontFamily(Font(R.font.publicsans_regular)),
        fontWeight = FontWeight.SemiBold,
        fontSize = 24.sp,
        lineHeight = 30.sp
    ),
    val formWarningText: TextStyle = TextStyle(
        fontFamily = FontFamily(Font(R.font.publicsans_regular)),
        fontWeight = FontWeight.SemiBold,
        fontSize = 14.sp,
        lineHeight = 20.02.sp
    ),
    val formFailureDetailTitle: TextStyle = TextStyle(
        fontFamily = FontFamily(Font(R.font.publicsans_regular)),
        fontWeight = FontWeight.SemiBold,
        fontSize = 16.sp,
        lineHeight = 24.sp
    ),
    val bigIconMessageText: TextStyle = TextStyle(
        fontFamily = FontFamily(Font(R.font.publicsans_regular)),
        fontWeight = FontWeight.Medium,
        fontSize = 16.sp,
        lineHeight = 24.sp
    ),
    val inactivityOperationCodeLabel: TextStyle = TextStyle(
        fontFamily = FontFamily(Font(R.font.publicsans_regular)),
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        lineHeight = 21.sp
    ),
    val buttonText: TextStyle = TextStyle(
        fontFamily = FontFamily(Font(R.font.publicsans_regular)),
        fontWeight = FontWeight.Medium,
        fontSize = 18.sp,
        lineHeight = 36.sp
    ),
    val headerMerchantName: TextStyle = TextStyle(
        fontFamily = FontFamily(Font(R.font.publicsans_regular)),
        fontWeight = FontWeight.SemiBold,
        fontSize = 14.sp,
        lineHeight = 17.5.sp
    ),
    val headerAmountLabel: TextStyle = TextStyle(
        fontFamily = FontFamily(Font(R.font.publicsans_regular)),
        fontWeight = FontWeight.Medium,
        fontSize = 10.sp,
        lineHeight = 15.sp
    ),
    val headerAmountValue: TextStyle = TextStyle(
        fontFamily = FontFamily(Font(R.font.publicsans_regular)),
        fontWeight = FontWeight.Bold,
        fontSize = 20.sp,
        lineHeight = 30.sp
    ),
    val footerText: TextStyle = TextStyle(
        fontFamily = FontFamily(Font(R.font.publicsans_regular)),
        fontWeight = FontWeight.SemiBold,
        fontSize = 12.sp,
        lineHeight = 15.sp
    ),
    val detailModalTitle: TextStyle = TextStyle(
        fontFamily = FontFamily(Font(R.font.publicsans_regular)),
        fontWeight = FontWeight.SemiBold,
        fontSize = 20.sp,
        lineHeight = 25.sp
    ),
    val detailModalSubTitle: TextStyle = TextStyle(
        fontFamily = FontFamily(Font(R.font.publicsans_regular)),
        fontWeight = FontWeight.Bold,
        fontSize = 14.sp,
        lineHeight = 21.sp
    ),
    val defaultHeaderText: TextStyle = TextStyle(
        fontFamily = FontFamily(Font(R.font.publicsans_regular)),
        fontWeight = FontWeight.Normal,
        fontSize = 24.sp,
        lineHeight = 30.sp
    )
)
