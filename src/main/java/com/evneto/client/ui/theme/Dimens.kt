/*
 * Holds fixed layout sizes in Dp and text sizes in sp as default constructor values of one data
 * class, with no logic or shared state. Since every parameter has a default, an instance can be
 * built with no arguments, or with named arguments replacing only some values.
 */
package com.evneto.client.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Names do not share one order across the two ladders: dpSmall is 2.dp but spSmall is 8.sp, and
 * spExtraSmall is 2.sp. By value, dp runs dpSmall, dpVerySmall, dpModeratelySmall, dpExtraSmall,
 * so choose entries by value, not wording.
 */
data class Dimens(
    val dpNone: Dp = 0.dp,
    val dpSmall: Dp = 2.dp,
    val dpVerySmall: Dp = 4.dp,
    val dpModeratelySmall: Dp = 6.dp,
    val dpExtraSmall: Dp = 8.dp,
    val dpMedium: Dp = 10.dp,
    val dpVeryMedium: Dp = 12.dp,
    val dpExtraMedium: Dp = 16.dp,
    val dpLarge: Dp = 20.dp,
    val dpModeratelyLarge: Dp = 24.dp,
    val dpVeryLarge: Dp = 36.dp,
    val dpLarger: Dp = 48.dp,
    val dpExtraLarge: Dp = 54.dp,
    val dpMuchLarger: Dp = 80.dp,
    val dpHuge: Dp = 100.dp,
    val dpVeryHuge: Dp = 120.dp,
    val dpExtraHuge: Dp = 150.dp,
    val dpMassive: Dp = 180.dp,

    val dpInputFieldHeight: Dp = 95.dp,
    val dpInputFieldBorder: Dp = 1.dp,
    val resultPagePaddingVertical: Dp = 32.dp,
    val iconSize: Dp = 32.dp,
    val resultPagePaddingHorizontal: Dp = 20.dp,
    val dpSuccessSpacer: Dp = 40.dp,
    val dpFailureIconSize: Dp = 40.dp,
    val dpDetailSectionRowSpacer: Dp = 22.dp,
    val dpBigIconMessagePadding: Dp = 50.dp,
    val coordinatesInputHeight: Dp = 46.dp,
    val footerHeight: Dp = 15.dp,
    val footerLogoWidth: Dp = 44.5.dp,
    val progressInfoHeight: Dp = 385.dp,
    val authRequestAnimationHeight: Dp = 200.dp,

    val spNone: TextUnit = 0.sp,
    val spExtraSmall: TextUnit = 2.sp,
    val spVerySmall: TextUnit = 4.sp,
    val spSmall: TextUnit = 8.sp,
    val spExtraMedium: TextUnit = 10.sp,
    val spVeryMedium: TextUnit = 12.sp,
    val spMedium: TextUnit = 16.sp,
    val spLarge: TextUnit = 20.sp,
    val spModeratelyLarge: TextUnit = 24.sp,
    val spVeryLarge: TextUnit = 36.sp,
    val spLarger: TextUnit = 48.sp,
    val spExtraLarge: TextUnit = 54.sp,
    val spMuchLarger: TextUnit = 80.sp,
    val spHuge: TextUnit = 100.sp,
    val spVeryHuge: TextUnit = 120.sp,
    val spExtraHuge: TextUnit = 150.sp,
    val spMassive: TextUnit = 180.sp,
)
