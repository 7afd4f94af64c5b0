/*
 * Defines a palette of named colors, such as success, warning, error, field borders and
 * form-warning colors, as one immutable value object. Each color has a default given as a packed
 * ARGB number. Callers can build it with the defaults or override single colors by name.
 */
package com.evneto.client.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class CustomColorsPalette(
    val success: Color = Color(4279070227),
    val onSuccess: Color = Color(4294967295),
    val successContainer: Color = Color(4288477325),
    val onSuccessContainer: Color = Color(4278198785),
    val topBarContainer: Color = Color(4293778428),
    val onTopBarContainer: Color = Color(4282589284),
    val inputFieldBorderColor: Color = Color(4292730592),
    val labelFieldTextColor: Color = Color(4280756528),
    val placeholder: Color = Color(4288520620),
    val hintTextColor: Color = Color(4284770418),
    val operationCodeColor: Color = Color(4292273151),
    val operationFailureButtonColor: Color = Color(4293576015),
    val warning: Color = Color(4293749762),
    val formWarningTextColor: Color = Color(4284890112),
    val formWarningDashedLineColor: Color = Color(4290625476),
    val formWarningButtonTextColor: Color = Color(4283247872),
    val successButtonColor: Color = Color(4281115213),
    val bigIconColor: Color = Color(4278190182),
    val coordinatesFieldBorderColor: Color = Color(4278807518),
    val info: Color = Color(4278214325),
    val error: Color = Color(4290386458),
    val operationIdText: Color = Color(4283784808),
)
