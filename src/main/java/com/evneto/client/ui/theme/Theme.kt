/*
 * The theme entry: EvnetoTheme picks the light or dark Material 3 colour scheme from Color.kt, lays
 * the host's EvnetoColors over it and over CustomColorsPalette, and provides the dimensions, the
 * palette, the fonts and the accessibility texts that the screens read through the accessors below.
 */
package com.evneto.client.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import com.evneto.client.EvnetoColors
import com.evneto.client.EvnetoOptions

/**
 * This is the light Material 3 scheme built from the md_theme_light_ values. EvnetoTheme uses it
 * as the base when darkTheme is false and applies host overrides to a copy, so this value itself
 * never changes.
 */
private val LightColors = lightColorScheme(
    primary = md_theme_light_primary,
    onPrimary = md_theme_light_onPrimary,
    primaryContainer = md_theme_light_primaryContainer,
    onPrimaryContainer = md_theme_light_onPrimaryContainer,
    secondary = md_theme_light_secondary,
    onSecondary = md_theme_light_onSecondary,
    secondaryContainer = md_theme_light_secondaryContainer,
    onSecondaryContainer = md_theme_light_onSecondaryContainer,
    tertiary = md_theme_light_tertiary,
    onTertiary = md_theme_light_onTertiary,
    tertiaryContainer = md_theme_light_tertiaryContainer,
    onTertiaryContainer = md_theme_light_onTertiaryContainer,
    error = md_theme_light_error,
    errorContainer = md_theme_light_errorContainer,
    onError = md_theme_light_onError,
    onErrorContainer = md_theme_light_onErrorContainer,
    background = md_theme_light_background,
    onBackground = md_theme_light_onBackground,
    surface = md_theme_light_surface,
    onSurface = md_theme_light_onSurface,
    surfaceVariant = md_theme_light_surfaceVariant,
    onSurfaceVariant = md_theme_light_onSurfaceVariant,
    outline = md_theme_light_outline,
    inverseOnSurface = md_theme_light_inverseOnSurface,
    inverseSurface = md_theme_light_inverseSurface,
    inversePrimary = md_theme_light_inversePrimary,
    surfaceTint = md_theme_light_surfaceTint,
    outlineVariant = md_theme_light_outlineVariant,
    scrim = md_theme_light_scrim,
)

/**
 * This is the dark counterpart, chosen when darkTheme is true. It sets the same roles from the
 * md_theme_dark_ values.
 */
private val DarkColors = darkColorScheme(
    primary = md_theme_dark_primary,
    onPrimary = md_theme_dark_onPrimary,
    primaryContainer = md_theme_dark_primaryContainer,
    onPrimaryContainer = md_theme_dark_onPrimaryContainer,
    secondary = md_theme_dark_secondary,
    onSecondary = md_theme_dark_onSecondary,
    secondaryContainer = md_theme_dark_secondaryContainer,
    onSecondaryContainer = md_theme_dark_onSecondaryContainer,
    tertiary = md_theme_dark_tertiary,
    onTertiary = md_theme_dark_onTertiary,
    tertiaryContainer = md_theme_dark_tertiaryContainer,
    onTertiaryContainer = md_theme_dark_onTertiaryContainer,
    error = md_theme_dark_error,
    errorContainer = md_theme_dark_errorContainer,
    onError = md_theme_dark_onError,
    onErrorContainer = md_theme_dark_onErrorContainer,
    background = md_theme_dark_background,
    onBackground = md_theme_dark_onBackground,
    surface = md_theme_dark_surface,
    onSurface = md_theme_dark_onSurface,
    surfaceVariant = md_theme_dark_surfaceVariant,
    onSurfaceVariant = md_theme_dark_onSurfaceVariant,
    outline = md_theme_dark_outline,
    inverseOnSurface = md_theme_dark_inverseOnSurface,
    inverseSurface = md_theme_dark_inverseSurface,
    inversePrimary = md_theme_dark_inversePrimary,
    surfaceTint = md_theme_dark_surfaceTint,
    outlineVariant = md_theme_dark_outlineVariant,
    scrim = md_theme_dark_scrim,
)

/**
 * With a static local, changing the provided value recomposes the whole subtree under the
 * provider, which suits values set once per theme. The default Dimens() is what code outside
 * EvnetoTheme reads.
 */
val LocalDimensions = staticCompositionLocalOf { Dimens() }

/**
 * Outside EvnetoTheme this default palette applies; inside it, the palette with host overrides is
 * provided.
 */
val LocalCustomColorsPalette = staticCompositionLocalOf { CustomColorsPalette() }

/**
 * Because this local is private, screens reach the fonts only through Typography.fonts.
 */
private val LocalFonts = staticCompositionLocalOf { Fonts() }

/**
 * Because this local is private, screens reach these texts only through getAccesibilityTexts().
 */
private val LocalAccesibilityTexts = staticCompositionLocalOf { AccesibilityTexts() }

/**
 * This extension lets screens write MaterialTheme.dimens; it returns the same value as
 * LocalDimensions.current.
 */
val MaterialTheme.dimens: Dimens
    @Composable @ReadOnlyComposable get() = LocalDimensions.current

/**
 * The fonts hang off Typography so callers write MaterialTheme.typography.fonts; the Typography
 * receiver itself is not read.
 */
val Typography.fonts: Fonts
    @Composable @ReadOnlyComposable get() = LocalFonts.current

/**
 * ReadOnlyComposable marks these accessors as only reading composition locals, never emitting UI.
 */
@Composable
@ReadOnlyComposable
fun MaterialTheme.getAccesibilityTexts(): AccesibilityTexts = LocalAccesibilityTexts.current

/**
 * DARK and LIGHT force the scheme; SYSTEM follows the device's night mode. Each colour that
 * colors names replaces the default one.
 */
@Composable
fun EvnetoTheme(
    theme: EvnetoOptions.Theme,
    colors: EvnetoColors?,
    content: @Composable () -> Unit
) {
    // The when is used as an expression and is therefore exhaustive, so a new Theme value will not
    // compile until it is handled here.
    val darkTheme = when (theme) {
        EvnetoOptions.Theme.DARK -> true
        EvnetoOptions.Theme.LIGHT -> false
        EvnetoOptions.Theme.SYSTEM -> isSystemInDarkTheme()
    }
    val base = if (darkTheme) DarkColors else LightColors
    // pick turns a host colour, given as a packed ARGB Int, into a Color, or keeps the default
    // when the override is null.
    fun pick(override: Int?, default: Color) = override?.let { Color(it) } ?: default
    // Only these six roles can be overridden. With colors null, every pick returns the base value,
    // so the scheme equals DarkColors or LightColors. Paired roles such as onPrimary keep their
    // defaults even when primary changes.
    val colorScheme = base.copy(
        primary = pick(colors?.primary, base.primary),
        secondary = pick(colors?.secondary, base.secondary),
        tertiary = pick(colors?.tertiary, base.tertiary),
        background = pick(colors?.background, base.background),
        surface = pick(colors?.surface, base.surface),
        error = pick(colors?.error, base.error),
    )
    // The palette starts from its defaults, whichever scheme is active. The host's error colour is
    // applied here and in the scheme above, so both sources of the error colour agree.
    val palette = CustomColorsPalette().let {
        it.copy(
            topBarContainer = pick(colors?.topBarContainer, it.topBarContainer),
            onTopBarContainer = pick(colors?.onTopBarContainer, it.onTopBarContainer),
            success = pick(colors?.success, it.success),
            warning = pick(colors?.warning, it.warning),
            error = pick(colors?.error, it.error),
        )
    }
    // Everything inside content reads these provided values instead of the defaults declared
    // above.
    CompositionLocalProvider(
        LocalDimensions provides Dimens(),
        LocalCustomColorsPalette provides palette,
        LocalFonts provides Fonts(),
        LocalAccesibilityTexts provides AccesibilityTexts(),
    ) {
        // Typography is left at Material's default, so the custom fonts come only through
        // LocalFonts.
        MaterialTheme(colorScheme = colorScheme, shapes = shapes, content = content)
    }
}
