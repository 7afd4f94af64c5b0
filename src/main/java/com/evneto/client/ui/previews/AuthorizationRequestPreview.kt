/*
 * Builds a sample payment authorization screen for the Compose preview. A Spanish translation map,
 * a mobile-type authorization request and a view model holding operation details, bank, progress
 * and the current message are handed to MainComponent inside EvnetoTheme. All view model setters
 * run before MainComponent is called, so it receives an already populated view model.
 */
package com.evneto.client.ui.previews

import android.content.res.Configuration
import android.util.ArrayMap
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.tooling.preview.Preview
import com.evneto.client.EvnetoColors
import com.evneto.client.EvnetoOptions
import com.evneto.client.EvnetoViewModel
import com.evneto.client.MainComponent
import com.evneto.client.ui.theme.EvnetoTheme
import com.evneto.khenshin.protocol.AuthorizationRequest
import com.evneto.khenshin.protocol.AuthorizationRequestType
import com.evneto.khenshin.protocol.Merchant
import com.evneto.khenshin.protocol.MessageType
import com.evneto.khenshin.protocol.OperationInfo

/**
 * Two previews render the same screen with the system light and dark modes, which EvnetoTheme
 * follows through Theme.SYSTEM.
 */
@Preview(name = "Light Mode", showBackground = true)
@Preview(name = "Dark Mode", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)

@Composable
fun AuthorizationRequestPreview() {
    // Each key maps to the Spanish text that setTranslator below hands to the view model.
    val translations = ArrayMap<String, String>().apply {
        put("header.code.label", "Código")
        put("header.amount", "MONTO A PAGAR")
        put("header.details.show", "Ver detalle")
        put("default.remember.credentials", "Recordar credenciales")
        put("modal.authorization.wait", "Esperando autorización")
        put("modal.authorization.use.app", "Autoriza con tu App")
        put("footer.powered.by", "Impulsado por")
        put(
            "default.terms.continue.description",
            "Al continuar el proceso estás aceptando las ||condiciones de uso del servicio de Evneto"
        )
    }

    val authRequest = AuthorizationRequest().apply {
        message = "Autoriza con tu app"
        authorizationType = AuthorizationRequestType.MOBILE
        type = MessageType.AUTHORIZATION_REQUEST
    }

    val viewModel = EvnetoViewModel().apply {
        setTranslator(translations)
        setOperationInfo(OperationInfo().apply {
            amount = "$741.780"
            subject = "Pago tarjeta de crédito"
            merchant = Merchant().apply {
                name = "Tienda Ejemplo"
                logo =
                    "https://avatars.example/big/logo.png"
            }
            operationID = "aaaabbbbcccc"
        })
        setCurrentProgress(0.7f)
        setBank("Banco BCI")
        // This setter takes the enum's name as a String, while the request above stores the enum
        // value itself; both are AUTHORIZATION_REQUEST, so the two agree.
        setCurrentMessageType(MessageType.AUTHORIZATION_REQUEST.name)
        setCurrentAuthorizationRequest(authRequest)
    }

    // Options and colours both come from their builders' defaults.
    val evnetoOptions = EvnetoOptions.Builder().build()

    EvnetoTheme(
        EvnetoOptions.Theme.SYSTEM,
        colors = EvnetoColors.Builder().build()
    ) {
        // The operationId given here matches the operationID set in the operation info above.
        MainComponent(
            appName = "Evneto",
            appVersion = "1",
            currentLocale = Locale.current,
            operationId = "aaaabbbbcccc",
            options = evnetoOptions,
            evnetoViewModel = viewModel
        )
    }
}
