/*
 * Defines a palette of named colors, such as success, warning, error, field borders and
 * form-warning colors, as one immutable value object. Each color has a default given as a packed
 * ARGB value. Callers can build it with the defaults or override single colors by name.
 */
package com.evneto.client.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class CustomColorsPalette(
    val success: Color = Color(0xFF0D6E13),
    val onSuccess: Color = Color(0xFFFFFFFF),
    val successContainer: Color = Color(0xFF9CF88D),
    val onSuccessContainer: Color = Color(0xFF002201),
    val topBarContainer: Color = Color(0xFFEDDBFC),
    val onTopBarContainer: Color = Color(0xFF432064),
    val inputFieldBorderColor: Color = Color(0xFFDDDEE0),
    val labelFieldTextColor: Color = Color(0xFF272930),
    val placeholder: Color = Color(0xFF9DA1AC),
    val hintTextColor: Color = Color(0xFF646872),
    val operationCodeColor: Color = Color(0xFFD6E3FF),
    val operationFailureButtonColor: Color = Color(0xFFEAC54F),
    val warning: Color = Color(0xFFED6C02),
    val formWarningTextColor: Color = Color(0xFF663C00),
    val formWarningDashedLineColor: Color = Color(0xFFBDBFC4),
    val formWarningButtonTextColor: Color = Color(0xFF4D2D00),
    val successButtonColor: Color = Color(0xFF2CA24D),
    val bigIconColor: Color = Color(0xFF000066),
    val coordinatesFieldBorderColor: Color = Color(0xFF096BDE),
    val info: Color = Color(0xFF005EB5),
    val error: Color = Color(0xFFBA1A1A),
    val operationIdText: Color = Color(0xFF555E68),
)
