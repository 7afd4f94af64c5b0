/*
 * Shows a location-permission prompt in Compose and answers a geolocation request with a
 * GEOLOCATION_RESPONSE message sent through the caller's sendMessage lambda.
 * GeolocationWarningView keeps three pieces of remembered state: permission held, permission
 * denied and consent error shown. It also reads the shared view model's geolocationResponseSent
 * flag to choose between the consent-error view, the prompt, or nothing. The permission-result
 * callback, the decline button and the already-granted path all go through sendGeolocation.
 * sendGeolocation marks the flag, asks getLocation for the last known location, then serialises
 * coordinates or nulls with Converter. A preview at the end renders the prompt from sample
 * translations.
 */
package com.evneto.client.ui.views

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.location.Location
import android.util.ArrayMap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.evneto.client.EvnetoTranslator
import com.evneto.client.EvnetoViewModel
import com.evneto.client.R
import com.evneto.client.ui.components.MainButtonComponent
import com.evneto.client.ui.theme.LocalCustomColorsPalette
import com.evneto.client.ui.theme.LocalDimensions
import com.evneto.khenshin.protocol.Converter
import com.evneto.khenshin.protocol.GeolocationResponse
import com.evneto.khenshin.protocol.MessageType

@Composable
/**
 * Renders the geolocation permission request view.
 * Requests location permissions from the user and sends the geolocation response.
 * @param permissionChecker Checks if the application has the necessary permissions.
 * @param translations Translations for text strings.
 * @param geolocationMandatory Determines if geolocation consent is mandatory.
 * @param sendMessage Function to send messages through the communication channel.
 * @param evnetoViewModel Shared ViewModel for sharing data between different views.
 * */
fun GeolocationWarningView(
    permissionChecker: PermissionChecker? = DefaultPermissionChecker(),
    translations: EvnetoTranslator,
    geolocationMandatory: Boolean,
    sendMessage: (type: String, value: String) -> Unit,
    evnetoViewModel: EvnetoViewModel = viewModel()
) {
    // The context is used both for the permission checks below and to obtain the fused location
    // client.
    val context = LocalContext.current
    // collectAsState turns the view model's state into Compose state, so a change to
    // geolocationResponseSent or bank recomposes this view. Each `.value` read below sees the
    // latest state.
    val evnetoUiState = evnetoViewModel.uiState.collectAsState()
    // Both location permissions are requested together in one launch. The launcher callback counts
    // the request as granted only if every entry in the result is granted.
    val permissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

    // Computed once when the view enters composition: true only when fine and coarse are both
    // already granted. In that case the send block further down fires on the first composition and
    // the prompt never appears.
    var hasLocationPermission by remember {
        mutableStateOf(
            permissionChecker!!.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && permissionChecker.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        )
    }
    // Set only when a mandatory request comes back denied, and handed to the consent error view.
    // Nothing in this file resets it to false.
    var locationPermissionDenied by remember {
        mutableStateOf(false)
    }
    // While true, the consent error view replaces the prompt. It is cleared only when a permission
    // result leads to a send.
    var showGeolocationConsentError by remember {
        mutableStateOf(false)
    }

    if (LocalInspectionMode.current) {// Make sure the view is visible on preview
        hasLocationPermission = false
    }

    // A new client is obtained on every recomposition; it is passed down to sendGeolocation, and
    // getLocation uses it to read the last known location.
    val fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
    // permissionsMap maps each requested permission to whether it was granted. The isNotEmpty
    // check guards reduce, which throws on an empty collection. For example, {coarse=true,
    // fine=false} reduces to false, while two true entries give true.
    val launcherMultiplePermissions = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissionsMap ->
        hasLocationPermission = permissionsMap.isNotEmpty() && permissionsMap.values.reduce { acc, next -> acc && next }
        // A denial under mandatory consent shows the error. A denial when consent is optional
        // falls through to the else branch and still sends, as does a full grant.
        if (!hasLocationPermission && geolocationMandatory) {
            locationPermissionDenied = true
            showGeolocationConsentError = true
        } else {
            sendGeolocation(
                fusedLocationClient,
                sendMessage,
                evnetoViewModel,
            )
            showGeolocationConsentError = false
        }
    }

    // This runs on every recomposition while permission is held. The geolocationResponseSent flag
    // is set as soon as a send starts, so one request gets one response.
    if (hasLocationPermission && !evnetoUiState.value.geolocationResponseSent) {
        sendGeolocation(fusedLocationClient, sendMessage, evnetoViewModel)
    }

    // The error view takes priority over the prompt. Its retry action relaunches the same
    // two-permission request, so a later grant lands in the launcher callback above.
    if (showGeolocationConsentError) {
        GeolocationConsentError(
            translations,
            { launcherMultiplePermissions.launch(permissions) },
            evnetoViewModel = evnetoViewModel,
            locationPermissionDenied
        )
    } else if (!hasLocationPermission && !evnetoUiState.value.geolocationResponseSent) {
        // The prompt is shown only while permission is missing and no response has gone out. Once
        // either changes, and no error is pending, this view renders nothing.
        Column(
            modifier = Modifier.padding(
                horizontal = LocalDimensions.current.dpLarge,
                vertical = LocalDimensions.current.dpSuccessSpacer
            ),
            verticalArrangement = Arrangement.spacedBy(LocalDimensions.current.dpSuccessSpacer),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column(
                modifier = Modifier.padding(
                    horizontal = LocalDimensions.current.dpMedium,
                    vertical = LocalDimensions.current.dpSuccessSpacer
                ),
                verticalArrangement = Arrangement.spacedBy(LocalDimensions.current.dpSuccessSpacer),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // ContentScale.None draws the drawable at its intrinsic size inside the fixed
                // square, without scaling it to fit.
                Image(
                    painter = painterResource(
                        id = R.drawable.geolocationbig
                    ),
                    contentDescription = "geolocation",
                    modifier = Modifier
                        .width(LocalDimensions.current.dpHuge)
                        .height(LocalDimensions.current.dpHuge),
                    contentScale = ContentScale.None
                )

                // The {{bank}} placeholder in the translated title is replaced with the bank from
                // the shared UI state. For example, "{{bank}} asks to check your location" with
                // bank "Acme" becomes "Acme asks to check your location". A title without the
                // placeholder is left unchanged.
                val title = translations.t("geolocation.warning.title")
                    .replace("{{bank}}", evnetoUiState.value.bank)
                Text(
                    text = title,
                    modifier = Modifier.fillMaxWidth(0.8f),
                    style = TextStyle(
                        fontSize = LocalDimensions.current.spLarge,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                        lineHeight = LocalDimensions.current.spModeratelyLarge
                    )
                )
                // The description is used as translated, with no placeholder substitution.
                val description = translations.t("geolocation.warning.description")
                Text(
                    text = description,
                    modifier = Modifier.fillMaxWidth(0.8f),
                    style = TextStyle(
                        fontSize = LocalDimensions.current.spMedium,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center,
                        lineHeight = LocalDimensions.current.spLarge
                    )
                )
            }
            // Continue opens the system permission dialog for both permissions. The user's answer
            // arrives asynchronously in the launcher callback, not here.
            MainButtonComponent(
                translations.t("geolocation.warning.button.continue"),
                true,
                ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    contentColor = MaterialTheme.colorScheme.onPrimary
                ),
                { launcherMultiplePermissions.launch(permissions) }
            )
            MainButtonComponent(
                translations.t("geolocation.warning.button.decline"),
                true,
                ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    contentColor = MaterialTheme.colorScheme.onSurfaceVariant
                ),
                {
                    // Declining under mandatory consent shows the error without launching a
                    // request, so locationPermissionDenied stays false. When consent is optional,
                    // a response is sent at once without asking for permission.
                    if (geolocationMandatory) {
                        showGeolocationConsentError = true
                    } else {
                        sendGeolocation(fusedLocationClient, sendMessage, evnetoViewModel)
                    }
                },
                modifier = Modifier.border(
                    LocalDimensions.current.dpInputFieldBorder,
                    LocalCustomColorsPalette.current.placeholder,
                    RoundedCornerShape(LocalDimensions.current.dpExtraSmall)
                )
            )
        }
    }
}

/**
 * Sends the device's geolocation to the communication channel.
 * @param fusedLocationClient Client to get the device's location.
 * @param sendMessage Function to send messages through the communication channel.
 * @param evnetoViewModel Shared ViewModel for sharing geolocation data.
 * */
private fun sendGeolocation(
    fusedLocationClient: FusedLocationProviderClient,
    sendMessage: (type: String, value: String) -> Unit,
    evnetoViewModel: EvnetoViewModel
) {
    // The message is sent from the asynchronous task callback, never synchronously. The sent flag
    // is marked before the location is read, so recompositions in between start no second send.
    evnetoViewModel.setGeolocationResponseSent(true)
    // getLocation invokes this callback once, from either its success or its failure listener. A
    // null location means no fix was available or the lookup failed.
    getLocation(fusedLocationClient) { location ->
        val geolocationResponse = GeolocationResponse()
        // The type is set on both branches, so every response built here carries
        // GEOLOCATION_RESPONSE.
        geolocationResponse.setType(MessageType.GEOLOCATION_RESPONSE)
        if (location != null) {
            geolocationResponse.setLatitude(location.latitude)
            geolocationResponse.setLongitude(location.longitude)
            // Location.accuracy is a Float in metres and is widened to Double for the response.
            geolocationResponse.setAccuracy(location.accuracy.toDouble())

            sendMessage(
                MessageType.GEOLOCATION_RESPONSE.toString(),
                Converter.GeolocationResponseToJsonString(geolocationResponse)
            )
        } else {
            // The fields are set to null explicitly, so a response of the same type is still sent
            // when no location is known, rather than no message at all.
            geolocationResponse.setLatitude(null)
            geolocationResponse.setLongitude(null)
            geolocationResponse.setAccuracy(null)

            sendMessage(
                MessageType.GEOLOCATION_RESPONSE.toString(),
                Converter.GeolocationResponseToJsonString(geolocationResponse)
            )
        }
    }
}

/**
 * Obtains the device's geolocation.
 * @param fusedLocationClient Client to get the device's location.
 * @param callback Function to handle the obtained location.
 * */
@SuppressLint("MissingPermission")
private fun getLocation(
    fusedLocationClient: FusedLocationProviderClient,
    callback: (Location?) -> Unit
) {
    // lastLocation returns a Task for the most recently cached fix without starting a new location
    // request. It may succeed with null when nothing is cached.
    val locationResult = fusedLocationClient.lastLocation
    locationResult.addOnSuccessListener { location: Location? ->
        callback(location)
    }.addOnFailureListener { exception ->
        println("Error obtaining location: ${exception.localizedMessage}")
        // A failure is mapped to null, so the caller still sends its null-coordinate response
        // instead of none.
        callback(null)
    }
}

/**
 * Renders the prompt with mandatory consent and a no-op sendMessage. Inspection mode forces
 * hasLocationPermission to false, so the prompt shows even though preview permission checks cannot
 * be trusted to report denial.
 */
@Preview(showBackground = true)
@Composable
fun GeolocationRequestViewPreview() {
    // Only the four keys the prompt reads are supplied, wrapped as a plain map that
    // EvnetoTranslator looks up.
    val translations = ArrayMap<String, String>().apply {
        put("geolocation.warning.title", "{{bank}} solicita comprobar tu ubicación")
        put("geolocation.warning.description", "Este permiso permite verificar que la solicitud de acceso a tu banco coincide con tu geolocalización.")
        put("geolocation.warning.button.continue", "Ir a activar ubicacion")
        put("geolocation.warning.button.decline", "No activar ubicación")
    }
    // The view model is built directly instead of through viewModel(), and is passed in explicitly
    // so the preview can set its bank.
    val evnetoViewModel = EvnetoViewModel()
    // The bank name fills the {{bank}} placeholder in the title.
    evnetoViewModel.setBank("BancoEstado")

    GeolocationWarningView(
        translations = EvnetoTranslator(translations),
        geolocationMandatory = true,
        sendMessage = { _, _ -> },
        evnetoViewModel = evnetoViewModel
    )
}
