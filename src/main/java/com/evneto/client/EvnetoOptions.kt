package com.evneto.client

import java.io.Serializable

/**
 * Configuration options for customizing EvnetoActivity appearance and behavior
 *
 * Example usage:
 * ```
 * EvnetoOptions.Builder()
 *     .serverUrl("https://api.payments.example")
 *     .serverPublicKey("...")
 *     .theme(EvnetoOptions.Theme.DARK)
 *     .topBarTitle("My Store")
 *     .build()
 * ```
 */
class EvnetoOptions private constructor(
    /**
     * The URL of the server to connect to
     */
    val serverUrl: String,

    /**
     * The public key for the communication with the server
     */
    val serverPublicKey: String,

    /**
     * Custom header to display on the payment page
     */
    val header: EvnetoHeader?,

    /**
     * Title to display in the top bar. If null, no title is shown.
     */
    val topBarTitle: String?,

    /**
     * Resource ID of the image to display in the top bar
     */
    val topBarImageResourceId: Int?,

    /**
     * URL of the image to display in the top bar
     */
    val topBarImageUrl: String?,

    /**
     * Scale factor for the top bar image
     * Values greater than 1.0 make the image larger, less than 1.0 make it smaller
     */
    val topBarImageScale: Float?,

    /**
     * Whether to skip the "payment successful" exit page and immediately return
     * to the caller.
     */
    val skipExitPage: Boolean,

    /**
     * Theme for the activity UI
     */
    val theme: Theme,

    /**
     * Custom color overrides. If null, uses default colors
     */
    val colors: EvnetoColors?,

    /**
     * Locale for UI strings (e.g., "es_CL", "pt_BR", "es_ES").
     * If null, the device's default locale is used.
     */
    val locale: String?,

    /**
     * Whether to show the footer
     */
    val showFooter: Boolean,

    /**
     * Whether to show the merchant logo
     */
    val showMerchantLogo: Boolean,

    /**
     * Whether to show the payment details (amount, concept, etc.) during the form
     */
    val showPaymentDetails: Boolean,
) : Serializable {

    /**
     * Theme options for the activity
     */
    enum class Theme {
        /** Always use dark theme */
        DARK,
        /** Always use light theme */
        LIGHT,
        /** Follow system theme (default) */
        SYSTEM
    }

    /**
     * Builder for creating EvnetoOptions instances
     *
     * The serverUrl and serverPublicKey are required and have default values.
     */
    data class Builder(
        var serverUrl: String = "https://api.payments.example",
        var serverPublicKey: String =
            "mp4j+M037aSEnCuS/1vr3uruFoeEOm5O1ugB+LLoUyw=",
        var header: EvnetoHeader? = null,
        var topBarTitle: String? = null,
        var topBarImageResourceId: Int? = null,
        var topBarImageUrl: String? = null,
        var topBarImageScale: Float? = null,
        var skipExitPage: Boolean = false,
        var theme: Theme = Theme.SYSTEM,
        var colors: EvnetoColors? = null,
        var locale: String? = null,
        var showFooter: Boolean = true,
        var showMerchantLogo: Boolean = true,
        var showPaymentDetails: Boolean = true,
    ) {

        /**
         * Sets the public key used for the communication with the backend
         *
         * @param serverPublicKey The Base64-encoded public key
         * @return Builder for method chaining
         */
        fun serverPublicKey(serverPublicKey: String): Builder {
            // Replaces the default key. No Base64 or length check happens here, so an empty or
            // malformed key reaches build() unchanged.
            this.serverPublicKey = serverPublicKey
            return this
        }

        /**
         * URL of the backend server that initializes the payment and validates
         * that it has been completed.
         * @param serverUrl The server to connect to
         * @return Builder for method chaining
         */
        fun serverUrl(serverUrl: String): Builder {
            // Replaces the default URL. The value is stored as given, with no scheme or format
            // check.
            this.serverUrl = serverUrl
            return this
        }

        /**
         * Skip the "payment successful" exit page and immediately return
         * to the caller when the payment is completed
         * @param skipExitPage If true, the success screen is not shown
         * @return Builder for method chaining
         */
        fun skipExitPage(skipExitPage: Boolean): Builder {
            // Defaults to false, which keeps the exit page.
            this.skipExitPage = skipExitPage
            return this
        }

        /**
         * Set the title to display in the top bar
         * @param topBarTitle The title text
         * @return Builder for method chaining
         */
        fun topBarTitle(topBarTitle: String): Builder {
            // Setters take non-null values, so they cannot clear a field back to null. Assigning
            // the public property directly is the only way to do that. An empty title is stored as
            // is.
            this.topBarTitle = topBarTitle
            return this
        }

        /**
         * Set the image resource to display in the top bar
         * @param topBarImageResourceId Resource ID of the image (e.g., R.drawable.logo)
         * @return Builder for method chaining
         */
        fun topBarImageResourceId(topBarImageResourceId: Int): Builder {
            // The resource ID and the image URL may both be set. build() passes both on and does
            // not choose between them.
            this.topBarImageResourceId = topBarImageResourceId
            return this
        }

        /**
         * Set the image URL to display in the top bar
         * @param topBarImageUrl URL of the image
         * @return Builder for method chaining
         */
        fun topBarImageUrl(topBarImageUrl: String): Builder {
            // Stored without any check that the string is a well-formed URL.
            this.topBarImageUrl = topBarImageUrl
            return this
        }

        /**
         * Set the scale factor for the top bar image
         * @param topBarImageScale Scale factor. Values > 1.0 make it larger, < 1.0 make it smaller
         * @return Builder for method chaining
         */
        fun topBarImageScale(topBarImageScale: Float): Builder {
            // No range check is made, so a zero or negative scale reaches build() unchanged.
            this.topBarImageScale = topBarImageScale
            return this
        }

        /**
         * Set the theme for the activity
         * @param theme The theme to use
         * @return Builder for method chaining
         */
        fun theme(theme: Theme): Builder {
            // Defaults to SYSTEM when this setter is never called.
            this.theme = theme
            return this
        }

        /**
         * Override default colors with custom values
         * @param colors Custom color configuration
         * @return Builder for method chaining
         */
        fun colors(colors: EvnetoColors): Builder {
            // Leaving this unset keeps colors null in the built options.
            this.colors = colors
            return this
        }

        /**
         * Set a custom header to display on the payment page
         * @param header The header configuration
         * @return Builder for method chaining
         */
        fun header(header: EvnetoHeader): Builder {
            this.header = header
            return this
        }

        /**
         * Sets the locale for UI strings (e.g., "es_CL", "pt_BR").
         * If not set, the device's default locale is used.
         * @param locale Locale tag
         * @return Builder for method chaining
         */
        fun locale(locale: String): Builder {
            // Stored as a raw string and not parsed here, so an unrecognized tag is still passed
            // to build().
            this.locale = locale
            return this
        }

        /**
         * Show or hide the merchant logo
         * @param showMerchantLogo Whether to show the logo
         * @return Builder for method chaining
         */
        fun showMerchantLogo(showMerchantLogo: Boolean): Builder {
            // Defaults to true, so only passing false hides the logo.
            this.showMerchantLogo = showMerchantLogo
            return this
        }

        /**
         * Show or hide the payment details
         * @param showPaymentDetails Whether to show the details
         * @return Builder for method chaining
         */
        fun showPaymentDetails(showPaymentDetails: Boolean): Builder {
            // Defaults to true, so only passing false hides the details.
            this.showPaymentDetails = showPaymentDetails
            return this
        }

        /**
         * Show or hide the footer
         * @param showFooter Whether to show the footer
         * @return Builder for method chaining
         */
        fun showFooter(showFooter: Boolean): Builder {
            // Defaults to true, so only passing false hides the footer.
            this.showFooter = showFooter
            return this
        }

        /**
         * Build the EvnetoOptions instance
         * @return Configured EvnetoOptions
         */
        fun build(): EvnetoOptions {
            // Each call creates a new EvnetoOptions from the builder's current values, so later
            // setter calls never change an instance already built. The header and colors objects
            // are handed over as the same references, not copied.
            return EvnetoOptions(
                serverUrl = serverUrl,
                serverPublicKey = serverPublicKey,
                header = header,
                topBarTitle = topBarTitle,
                topBarImageResourceId = topBarImageResourceId,
                topBarImageUrl = topBarImageUrl,
                topBarImageScale = topBarImageScale,
                skipExitPage = skipExitPage,
                theme = theme,
                colors = colors,
                locale = locale,
                showFooter = showFooter,
                showMerchantLogo = showMerchantLogo,
                showPaymentDetails = showPaymentDetails,
            )
        }
    }

}
