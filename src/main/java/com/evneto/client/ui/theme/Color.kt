/*
 * Declares top-level Compose colors in two parallel sets, light and dark, with one constant per
 * Material 3 color role under the same suffix in each set, plus one standalone seed color. Every
 * value is a 32-bit ARGB literal whose leading FF byte makes it fully opaque.
 */
package com.evneto.client.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Light primary reappears as light surfaceTint and as dark inversePrimary, so a change here needs
 * the same change in those two to keep them matching.
 */
val md_theme_light_primary = Color(0xFF7E42A8)
val md_theme_light_onPrimary = Color(0xFFFFFFFF)
val md_theme_light_primaryContainer = Color(0xFFF3DAFF)
val md_theme_light_onPrimaryContainer = Color(0xFF2F004C)
val md_theme_light_secondary = Color(0xFF005EB5)
val md_theme_light_onSecondary = Color(0xFFFFFFFF)
val md_theme_light_secondaryContainer = Color(0xFFD6E3FF)
val md_theme_light_onSecondaryContainer = Color(0xFF001B3D)
/**
 * Tertiary has the same value in the light and dark sets.
 */
val md_theme_light_tertiary = Color(0xFFEAC54F)
val md_theme_light_onTertiary = Color(0xFF4D2D00)
val md_theme_light_tertiaryContainer = Color(0xFFFFF4E5)
val md_theme_light_onTertiaryContainer = Color(0xFF663C00)
val md_theme_light_error = Color(0xFFBA1A1A)
val md_theme_light_errorContainer = Color(0xFFFFDAD6)
val md_theme_light_onError = Color(0xFFFFFFFF)
val md_theme_light_onErrorContainer = Color(0xFF410002)
/**
 * Background and surface share pure white here, just as they share one value in the dark set
 * below.
 */
val md_theme_light_background = Color(0xFFFFFFFF)
val md_theme_light_onBackground = Color(0xFF001D31)
val md_theme_light_surface = Color(0xFFFFFFFF)
val md_theme_light_onSurface = Color(0xFF272930)
val md_theme_light_surfaceVariant = Color(0xFFEADFEA)
val md_theme_light_onSurfaceVariant = Color(0xFF81848F)
/**
 * Outline is identical in both sets, while outlineVariant differs between them.
 */
val md_theme_light_outline = Color(0xFFDDDEE0)
val md_theme_light_inverseOnSurface = Color(0xFFE7F2FF)
val md_theme_light_inverseSurface = Color(0xFF003351)
val md_theme_light_inversePrimary = Color(0xFFE3B5FF)
val md_theme_light_shadow = Color(0xFF000000)
val md_theme_light_surfaceTint = Color(0xFF7E42A8)
val md_theme_light_outlineVariant = Color(0xFFEEEFF0)
val md_theme_light_scrim = Color(0xFF000000)

/**
 * Dark primary equals light inversePrimary and dark surfaceTint, mirroring the pairing in the
 * light set.
 */
val md_theme_dark_primary = Color(0xFFE3B5FF)
val md_theme_dark_onPrimary = Color(0xFF4C0676)
val md_theme_dark_primaryContainer = Color(0xFF65288E)
val md_theme_dark_onPrimaryContainer = Color(0xFFF3DAFF)
val md_theme_dark_secondary = Color(0xFFADC6FF)
val md_theme_dark_onSecondary = Color(0xFF003062)
val md_theme_dark_secondaryContainer = Color(0xFF00468A)
val md_theme_dark_onSecondaryContainer = Color(0xFFD6E3FF)
val md_theme_dark_tertiary = Color(0xFFEAC54F)
val md_theme_dark_onTertiary = Color(0xFF4B2800)
val md_theme_dark_tertiaryContainer = Color(0xFF6B3B00)
val md_theme_dark_onTertiaryContainer = Color(0xFFFFDCC0)
val md_theme_dark_error = Color(0xFFFFB4AB)
val md_theme_dark_errorContainer = Color(0xFF93000A)
val md_theme_dark_onError = Color(0xFF690005)
val md_theme_dark_onErrorContainer = Color(0xFFFFDAD6)
val md_theme_dark_background = Color(0xFF1D1B1E)
val md_theme_dark_onBackground = Color(0xFFE7E0E5)
val md_theme_dark_surface = Color(0xFF1D1B1E)
val md_theme_dark_onSurface = Color(0xFFE7E0E5)
val md_theme_dark_surfaceVariant = Color(0xFF4B454D)
val md_theme_dark_onSurfaceVariant = Color(0xFFCDC3CE)
val md_theme_dark_outline = Color(0xFFDDDEE0)
val md_theme_dark_inverseOnSurface = Color(0xFF001D31)
val md_theme_dark_inverseSurface = Color(0xFFCDE5FF)
val md_theme_dark_inversePrimary = Color(0xFF7E42A8)
val md_theme_dark_shadow = Color(0xFF000000)
val md_theme_dark_surfaceTint = Color(0xFFE3B5FF)
val md_theme_dark_outlineVariant = Color(0xFF4B454D)
val md_theme_dark_scrim = Color(0xFF000000)

/**
 * Seed stands apart from both sets and matches none of their values.
 */
val seed = Color(0xFF8347B7)
