package com.evneto.client

import java.io.Serializable

/**
 * Colour overrides for the Evneto screens, each an ARGB colour int. A colour left null keeps the
 * default of the light or dark theme.
 *
 * Example usage:
 * ```
 * EvnetoColors.Builder().primary(0xFF0057B8.toInt()).topBarContainer(0xFFFFFFFF.toInt()).build()
 * ```
 */
class EvnetoColors private constructor(
    /** Buttons, links, progress bars and focused fields */
    val primary: Int?,
    /** Secondary texts and links */
    val secondary: Int?,
    /** Result-page buttons and icons */
    val tertiary: Int?,
    /** Screen background */
    val background: Int?,
    /** Surface of cards and pages */
    val surface: Int?,
    /** Top bar background */
    val topBarContainer: Int?,
    /** Top bar title */
    val onTopBarContainer: Int?,
    /** Success icon and button */
    val success: Int?,
    /** Warning boxes */
    val warning: Int?,
    /** Field and form errors */
    val error: Int?,
) : Serializable {

    /**
     * Builder for creating EvnetoColors instances; every colour is optional.
     */
    data class Builder(
        var primary: Int? = null,
        var secondary: Int? = null,
        var tertiary: Int? = null,
        var background: Int? = null,
        var surface: Int? = null,
        var topBarContainer: Int? = null,
        var onTopBarContainer: Int? = null,
        var success: Int? = null,
        var warning: Int? = null,
        var error: Int? = null,
    ) {
        fun primary(primary: Int): Builder { this.primary = primary; return this }
        fun secondary(secondary: Int): Builder { this.secondary = secondary; return this }
        fun tertiary(tertiary: Int): Builder { this.tertiary = tertiary; return this }
        fun background(background: Int): Builder { this.background = background; return this }
        fun surface(surface: Int): Builder { this.surface = surface; return this }
        fun topBarContainer(topBarContainer: Int): Builder { this.topBarContainer = topBarContainer; return this }
        fun onTopBarContainer(onTopBarContainer: Int): Builder { this.onTopBarContainer = onTopBarContainer; return this }
        fun success(success: Int): Builder { this.success = success; return this }
        fun warning(warning: Int): Builder { this.warning = warning; return this }
        fun error(error: Int): Builder { this.error = error; return this }

        fun build(): EvnetoColors = EvnetoColors(
            primary, secondary, tertiary, background, surface, topBarContainer, onTopBarContainer,
            success, warning, error
        )
    }
}
