/*
 * Hosts the Evneto client screen. onCreate makes the window draw edge to edge with transparent
 * system bars and reads the EvnetoOptions passed in the intent. It sets the system-bar icon
 * appearance from the chosen theme, or from the device night mode when the theme is SYSTEM. It
 * then looks up the host app's label and version and gives them, with the options and operation
 * id, to MainComponent inside EvnetoTheme.
 */
package com.evneto.client

import android.content.res.Configuration
import android.os.Build
import android.util.AndroidException
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentActivity
import android.os.Bundle
import androidx.compose.ui.text.intl.Locale
import com.evneto.client.ui.theme.EvnetoTheme

/**
 * Activity for the Evneto Client.
 * This Activity has the responsibility to load all of the visualization and control components.
 * @see FragmentActivity
 * */
internal class EvnetoActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content must draw behind the system bars, or the transparent bar colours below would
        // show only the window background.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.Transparent.toArgb()
        window.navigationBarColor = Color.Transparent.toArgb()
        val evnetoOptions: EvnetoOptions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The options extra is required; if it is missing, the `!!` here or the cast on older
            // APIs throws.
            intent.getSerializableExtra("evnetoOptionsExtra", EvnetoOptions::class.java)!!
        } else {
            intent.getSerializableExtra("evnetoOptionsExtra") as EvnetoOptions
        }
        // An explicit LIGHT theme gets the light bar appearance, which means dark icons. Any other
        // explicit theme gets the dark appearance.
        if (evnetoOptions.theme != EvnetoOptions.Theme.SYSTEM) {
            WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars =
                evnetoOptions.theme == EvnetoOptions.Theme.LIGHT
            WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightNavigationBars =
                evnetoOptions.theme == EvnetoOptions.Theme.LIGHT
        } else {
            // Masking uiMode keeps only the night bits, so UI_MODE_NIGHT_YES sets isDarkMode to
            // true and the bars get the dark appearance.
            val isDarkMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
                    Configuration.UI_MODE_NIGHT_YES
            WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars =
                !isDarkMode
            WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightNavigationBars =
                !isDarkMode
        }

        // These defaults are kept if either lookup below throws.
        var appName = "EvnetoClient"
        var appVersion = "1"

        try {
            appName = applicationInfo.loadLabel(packageManager).toString()
            // PackageManager.NameNotFoundException is an AndroidException, so a failed package
            // lookup falls back to the defaults above.
            appVersion = packageManager.getPackageInfo(packageName, 0).versionName.toString()
        } catch (e: AndroidException) {
            // Keep the default name and version
        }

        setContent {
            EvnetoTheme(
                theme = evnetoOptions.theme,
                colors = evnetoOptions.colors
            ) {
                // A missing operation id extra becomes an empty string. The language always comes
                // from the current device locale.
                MainComponent(
                    appName = appName,
                    appVersion = appVersion,
                    currentLocale = Locale.current,
                    operationId = intent.getStringExtra("evnetoOperationIdExtra") ?: "",
                    options = evnetoOptions
                )
            }
        }
    }
}
