package com.evneto.client

import android.util.ArrayMap

import com.evneto.client.keyboard.FieldUpdater
import com.evneto.khenshin.protocol.AuthorizationRequest
import com.evneto.khenshin.protocol.FormRequest
import com.evneto.khenshin.protocol.GeolocationRequest
import com.evneto.khenshin.protocol.OperationFailure
import com.evneto.khenshin.protocol.OperationInfo
import com.evneto.khenshin.protocol.OperationMustContinue
import com.evneto.khenshin.protocol.OperationSuccess
import com.evneto.khenshin.protocol.OperationWarning

import java.util.HashMap

/**
 * Represents the UI state of the Evneto client.
 */
data class EvnetoUiState(

    /** The bank previously provided by the user */
    val bank: String = "",

    val bankAccountNumber: String = "",

    val connected: Boolean = false,

    /** The current [AuthorizationRequest] */
    val currentAuthorizationRequest: AuthorizationRequest = AuthorizationRequest(),

    /** The current [FormRequest] */
    val currentForm: FormRequest = FormRequest(),

    /** The current message type */
    val currentMessageType: String = "",

    /** Current progress indicator value */
    val currentProgress: Float = 0.0f,

    val doNotLoadForm: Map<String, Boolean> = HashMap(),

    val fieldUpdaters: MutableMap<String, FieldUpdater> = HashMap(),

    val geolocationResponseSent: Boolean = false,

    val geolocationRequest: GeolocationRequest? = null,

    val hasAskedAuthentication: Boolean = false,

    val isRutKeyboardVisible: Boolean = false,

    /** Available providers for Geolocation */
    val locationProviders: List<String> = emptyList(),

    val openManualUrl: Boolean = false,

    val operationFailure: OperationFailure? = null,

    val operationFinished: Boolean = false,

    /** The current operation identifier */
    val operationId: String = "",

    val operationInfo: OperationInfo = OperationInfo(),

    val operationMustContinue: OperationMustContinue? = null,

    val operationSuccess: OperationSuccess? = null,

    val operationWarning: OperationWarning? = null,

    /** The personal identifier previously provided by the user */
    val personalIdentifier: String = "",

    /** Progress message received as a String */
    val progressInfoMessage: String = "",

    val returnToApp: Boolean = false,

    val rutFieldUpdater: FieldUpdater? = null,

    /** Previously saved form values */
    val savedForm: Map<String, String> = HashMap(),

    /** Whether the exit page is skipped after the operation */
    val skipExitPage: Boolean = false,

    /** Helper used for translations */
    val translator: EvnetoTranslator = EvnetoTranslator(ArrayMap<String, String>()),

    val validatedFormItems: Map<String, Boolean> = HashMap(),
)
