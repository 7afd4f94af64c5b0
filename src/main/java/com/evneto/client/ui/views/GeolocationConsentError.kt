/*
 * Shows a screen that stops a payment until location permission is granted and offers two exits.
 * The continue button either opens this app's page in system settings, when
 * locationPermissionDenied is true, or calls the caller's requestPermission callback. Coming back
 * from that settings page calls restartPayment on the view model. The decline button disconnects
 * the client, marks the operation finished and returns to the app, in that order. Every visible
 * string is looked up by key in the translator, and the bank name from the view model's UI state
 * is put into the description.
 */
package com.evneto.client.ui.views

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.ArrayMap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import com.evneto.client.EvnetoTranslator
import com.evneto.client.EvnetoViewModel
import com.evneto.client.R
import com.evneto.client.ui.components.MainButtonComponent
import com.evneto.client.ui.theme.LocalCustomColorsPalette
import com.evneto.client.ui.theme.LocalDimensions

/**
 * locationPermissionDenied decides what the continue button does, and evnetoViewModel defaults to
 * the instance supplied by viewModel() for the current owner.
 */
@Composable
fun GeolocationConsentError(
    translations: EvnetoTranslator,
    requestPermission: () -> Unit,
    evnetoViewModel: EvnetoViewModel = viewModel(),
    locationPermissionDenied: Boolean
) {
    // Collecting the UI state as Compose state makes the description recompose when the bank in
    // the state changes.
    val evnetoUiState by evnetoViewModel.uiState.collectAsState()

    // The result code and data are ignored, so any return from the launched activity restarts the
    // payment, whether or not the permission was changed.
    val startActivityLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        onResult = {
            evnetoViewModel.restartPayment()
        })
    // The context is read here during composition because the click lambda below is not composable
    // and cannot read LocalContext itself.
    val context = LocalContext.current

    Column(
        modifier = Modifier.padding(
            LocalDimensions.current.dpLarge,
            LocalDimensions.current.dpSuccessSpacer
        ),
        verticalArrangement = Arrangement
            .spacedBy(LocalDimensions.current.dpSuccessSpacer),
        horizontalAlignment = Alignment.CenterHorizontally,

        ) {
        Column(
            modifier = Modifier.padding(
                LocalDimensions.current.dpMedium,
                LocalDimensions.current.dpSuccessSpacer
            ),
            verticalArrangement = Arrangement.spacedBy(
                LocalDimensions.current.dpSuccessSpacer
            ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // ContentScale.None draws the drawable at its own size inside the dpHuge square,
            // without stretching it.
            Image(
                painter = painterResource(id = R.drawable.settingsbig),
                contentDescription = "setting",
                modifier = Modifier
                    .width(LocalDimensions.current.dpHuge)
                    .height(LocalDimensions.current.dpHuge),
                contentScale = ContentScale.None
            )
            // fillMaxWidth(0.8f) keeps the centered text to 80% of the column width, so wrapped
            // lines keep side margins.
            Text(
                translations.t("geolocation.blocked.title"),
                modifier = Modifier.fillMaxWidth(0.8f),
                style = TextStyle(
                    fontSize = LocalDimensions.current.spLarge,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    lineHeight = LocalDimensions.current.spModeratelyLarge,
                )
            )
            // Only the literal "{{bank}}" is replaced, and a translation without it is shown
            // unchanged. With the preview data the text ends "completar el pago en BancoEstado."
            Text(
                translations.t("geolocation.blocked.description")
                    .replace("{{bank}}", evnetoUiState.bank),
                modifier = Modifier.fillMaxWidth(0.8f),
                style = TextStyle(
                    fontSize = LocalDimensions.current.spMedium,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center,
                    lineHeight = LocalDimensions.current.spLarge,
                )
            )
        }
        MainButtonComponent(
            translations.t("geolocation.blocked.button.continue"),
            true,
            ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.primary,
                contentColor = MaterialTheme.colorScheme.onPrimary
            ),
            {
                // When the flag is true, the intent targets this app's details page in settings,
                // addressed by a "package" URI built from the context's package name. It is
                // launched through the launcher so the return can be observed.
                if (locationPermissionDenied) {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri = Uri.fromParts("package", context.packageName, null)
                    intent.data = uri
                    startActivityLauncher.launch(intent)
                } else {
                    requestPermission()
                }
            }
        )
        MainButtonComponent(
            translations.t("geolocation.blocked.button.decline"),
            true,
            ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.surface,
                contentColor = MaterialTheme.colorScheme.onSurfaceVariant,
            ),
            {
                // This runs in order: disconnect, mark the operation finished, then return to the
                // app.
                evnetoViewModel.disconnectClient()
                evnetoViewModel.setOperationFinished(true)
                evnetoViewModel.returnToApp()
            },
            modifier = Modifier.border(
                LocalDimensions.current.dpInputFieldBorder,
                LocalCustomColorsPalette.current.placeholder,
                RoundedCornerShape(LocalDimensions.current.dpExtraSmall)
            )
        )
    }
}

@Preview(showBackground = true)
@Composable
fun GeolocationConsentErrorPreview() {
    // The preview fills only the four keys this screen reads and wraps them in a translator. It
    // uses a fresh view model with a bank set, and passes false so the continue button would call
    // the empty requestPermission lambda.
    val translations = ArrayMap<String, String>()
    translations["geolocation.blocked.title"] = "Restablece el permiso de ubicación para continuar"
    translations["geolocation.blocked.description"] = "Activar este permiso es necesario para completar el pago en {{bank}}."
    translations["geolocation.blocked.button.continue"] = "Activar permisos de aplicación"
    translations["geolocation.blocked.button.decline"] = "Salir"
    val translator = EvnetoTranslator(translations)
    val evnetoViewModel = EvnetoViewModel()
    evnetoViewModel.setBank("BancoEstado")
    GeolocationConsentError(translator, {}, evnetoViewModel, false)
}
