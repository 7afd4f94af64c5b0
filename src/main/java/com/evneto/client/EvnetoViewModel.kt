/*
 * Keeps the state of one payment flow as a single immutable EvnetoUiState, published through a
 * StateFlow, and owns the socket client behind it. Each setter swaps in a copy of the state with
 * one or a few fields changed, using update. setEvnetoSocketIOClient must run first. Before it
 * runs, connectClient, sendMessage and disconnectClient do nothing. connectClient hands this view
 * model to the client. setSiteOperationComplete sends operation results to private setters.
 * restartPayment clears the flow's fields and then restarts the socket.
 */
package com.evneto.client

import android.content.Context
import android.util.ArrayMap
import androidx.compose.ui.text.intl.Locale
import androidx.lifecycle.ViewModel
import com.evneto.client.keyboard.FieldUpdater
import com.evneto.client.socket.EvnetoSocketIOClient
import com.evneto.client.util.cleanString
import com.evneto.khenshin.protocol.AuthorizationRequest
import com.evneto.khenshin.protocol.FormRequest
import com.evneto.khenshin.protocol.GeolocationRequest
import com.evneto.khenshin.protocol.OperationFailure
import com.evneto.khenshin.protocol.OperationInfo
import com.evneto.khenshin.protocol.OperationMustContinue
import com.evneto.khenshin.protocol.OperationSuccess
import com.evneto.khenshin.protocol.OperationType
import com.evneto.khenshin.protocol.OperationWarning
import java.net.URI
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class EvnetoViewModel : ViewModel() {
    /**
     * Only this class writes the state. Every change replaces the whole value rather than mutating
     * it.
     */
    private val _uiState = MutableStateFlow(EvnetoUiState())
    /**
     * Read-only view for collectors, so they cannot write the state.
     */
    val uiState: StateFlow<EvnetoUiState> = _uiState.asStateFlow()

    /**
     * Stays null until setEvnetoSocketIOClient runs. Every call on it uses ?. so it is a silent
     * no-op before then.
     */
    private var evnetoSocketIOClient: EvnetoSocketIOClient? = null

    /**
     * Builds the client only on the first call. Later calls just pass the new context, so changed
     * options, names or locale are ignored. Without options.locale the locale is built from
     * language and region, e.g. "es" and "CL" give "es_CL".
     */
    fun setEvnetoSocketIOClient(options: EvnetoOptions, context: Context, appName: String, appVersion: String, currentLocale: Locale) {
        if (evnetoSocketIOClient == null) {
            // initialize() runs inside apply, before the client is stored in the field.
            evnetoSocketIOClient = EvnetoSocketIOClient(
                context,
                URI(options.serverUrl),
                options.serverPublicKey,
                appName,
                appVersion,
                options.locale ?: "${currentLocale.language}_${currentLocale.region}"
            ).apply { initialize() }
        } else {
            // Keeps the existing client and connection but gives it the newest context instead of
            // the one captured at creation.
            evnetoSocketIOClient?.updateContext(context)
        }
    }

    fun setConnected(connected: Boolean) =
        _uiState.update { currentState -> currentState.copy(connected = connected) }

    fun setCurrentMessageType(type: String) =
        _uiState.update { currentState -> currentState.copy(currentMessageType = type) }

    fun setLocationProviders(providers: List<String>) =
        _uiState.update { currentState -> currentState.copy(locationProviders = providers) }

    fun setOperationId(operationId: String) =
        _uiState.update { currentState -> currentState.copy(operationId = operationId) }

    fun setProgressInfoMessage(progressInfoMessage: String) =
        _uiState.update { currentState -> currentState.copy(progressInfoMessage = progressInfoMessage) }

    fun connectClient() {
        // Connecting before setEvnetoSocketIOClient does nothing, because the client is still null.
        evnetoSocketIOClient?.connect(this)
    }

    fun disconnectClient() {
        evnetoSocketIOClient?.disconnect()
    }

    /**
     * Wraps the raw map in a new EvnetoTranslator on each call.
     */
    fun setTranslator(data: Map<String, String>) =
        _uiState.update { currentState -> currentState.copy(translator = EvnetoTranslator(data)) }

    fun setOperationFinished(completed: Boolean) =
        _uiState.update { currentState -> currentState.copy(operationFinished = completed) }

    fun setCurrentForm(formRequest: FormRequest) =
        _uiState.update { currentState -> currentState.copy(currentForm = formRequest) }

    fun setCurrentAuthorizationRequest(authorizationRequest: AuthorizationRequest) =
        _uiState.update { currentState -> currentState.copy(currentAuthorizationRequest = authorizationRequest) }

    fun setValidatedFormItems(validatedItems: Map<String, Boolean>) =
        _uiState.update { currentState -> currentState.copy(validatedFormItems = validatedItems) }

    /**
     * mapValues only rewrites keys already present, so an id missing from the map is not added.
     * setValidatedFormItems must seed the keys first. For example, with {a=false} the call
     * setValidatedFormItem("b", true) leaves {a=false}.
     */
    fun setValidatedFormItem(id: String, valid: Boolean) {
        val validatedFormItems = _uiState.value.validatedFormItems.mapValues { (k, v) -> if (k == id) valid else v }
        _uiState.update { currentState -> currentState.copy(validatedFormItems = validatedFormItems) }
    }

    fun sendMessage(type: String, message: String) {
        evnetoSocketIOClient?.sendMessage(type, message)
    }

    fun setOperationInfo(operationInfo: OperationInfo) =
        _uiState.update { currentState -> currentState.copy(operationInfo = operationInfo) }

    fun setBank(bank: String) =
        _uiState.update { currentState -> currentState.copy(bank = bank) }

    fun setOperationSuccess(operationSuccess: OperationSuccess) =
        _uiState.update { currentState -> currentState.copy(operationSuccess = operationSuccess) }

    fun setOperationFailure(operationFailure: OperationFailure) =
        _uiState.update { currentState -> currentState.copy(operationFailure = operationFailure) }

    fun setGeolocationResponseSent(sent: Boolean) =
        _uiState.update { currentState -> currentState.copy(geolocationResponseSent = sent) }

    fun setGeolocationRequest(geolocationRequest: GeolocationRequest) {
        _uiState.update { currentState -> currentState.copy(geolocationRequest = geolocationRequest) }
    }

    fun setOperationWarning(operationWarning: OperationWarning) =
        _uiState.update { currentState -> currentState.copy(operationWarning = operationWarning) }

    fun setOperationMustContinue(operationMustContinue: OperationMustContinue) =
        _uiState.update { currentState -> currentState.copy(operationMustContinue = operationMustContinue) }

    /**
     * The flag is only ever set to true here. In this class only restartPayment sets it back to
     * false.
     */
    fun returnToApp() =
        _uiState.update { currentState -> currentState.copy(returnToApp = true) }

    /**
     * Like returnToApp, this flag goes back to false only in restartPayment.
     */
    fun openManualUrl() =
        _uiState.update { currentState -> currentState.copy(openManualUrl = true) }

    /**
     * Leaves rutFieldUpdater in place. Only restartPayment clears it.
     */
    fun hideRutKeyboard() =
        _uiState.update { currentState -> currentState.copy(isRutKeyboardVisible = false) }

    /**
     * Stores the updater together with the visible flag, so the keyboard never shows without a
     * target field.
     */
    fun showRutKeyboard(fieldUpdater: FieldUpdater) =
        _uiState.update { currentState -> currentState.copy(isRutKeyboardVisible = true, rutFieldUpdater = fieldUpdater) }

    /**
     * Adds or replaces the updater under id, so a second call with the same id overwrites the
     * first.
     */
    fun setFieldUpdater(id: String, fieldUpdater: FieldUpdater) {
        _uiState.update { currentState ->
            val newFieldUpdaters = currentState.fieldUpdaters
                    .apply { put(id, fieldUpdater) }
            currentState.copy(fieldUpdaters = newFieldUpdaters)
        }
    }

    /**
     * plus builds a new map and leaves the old state's map untouched. Marking the same id twice
     * keeps one entry, set to true.
     */
    fun doNotLoadForm(id: String) {
        _uiState.update { currentState ->
            val newDoNotLoadForm = currentState.doNotLoadForm + (id to true)
            currentState.copy(doNotLoadForm = newDoNotLoadForm)
        }
    }

    /**
     * Only restartPayment sets this back to false.
     */
    fun setHasAskedAuthentication() {
        _uiState.update { currentState -> currentState.copy(hasAskedAuthentication = true) }
    }

    fun setSkipExitPage(skipExitPage: Boolean) {
        _uiState.update { currentState -> currentState.copy(skipExitPage = skipExitPage) }
    }

    fun setCurrentProgress(currentProgress: Float) {
        _uiState.update { currentState -> currentState.copy(currentProgress = currentProgress) }
    }

    /**
     * Only these four operation types change state. Any other type, including null, falls to the
     * empty branch. Each value passes through cleanString before it is stored.
     */
    fun setSiteOperationComplete(type: OperationType?, value: String?) =
        when (type) {
            OperationType.BANK_SELECTED ->
                setBank(cleanString(value))
            OperationType.ACCOUNT_NUMBER_SELECTED ->
                setBankAccountNumber(cleanString(value))
            OperationType.AMOUNT_UPDATED ->
                setAmount(cleanString(value))
            OperationType.PERSONAL_IDENTIFIER ->
                setPersonalIdentifier(cleanString(value))
            else -> {}
        }

    /**
     * Reached only through ACCOUNT_NUMBER_SELECTED in setSiteOperationComplete.
     */
    private fun setBankAccountNumber(bankAccountNumber: String) =
        _uiState.update { currentState -> currentState.copy(bankAccountNumber = bankAccountNumber) }

    private fun setAmount(amount: String) {
        // A new OperationInfo with the current one's other fields, so the state changes and earlier
        // snapshots keep their amount.
        val operationInfo = _uiState.value.operationInfo
        // Only these six fields are carried over. A field added to OperationInfo must be copied
        // here too, or it goes back to the constructor's value whenever the amount changes.
        val newOperationInfo = OperationInfo().apply {
            this.amount = amount; subject = operationInfo.subject; merchant = operationInfo.merchant
            operationID = operationInfo.operationID; body = operationInfo.body; urls = operationInfo.urls
        }
        _uiState.update { currentState -> currentState.copy(operationInfo = newOperationInfo) }
    }

    /**
     * Reached only through PERSONAL_IDENTIFIER in setSiteOperationComplete.
     */
    private fun setPersonalIdentifier(personalIdentifier: String) =
        _uiState.update { currentState -> currentState.copy(personalIdentifier = personalIdentifier) }

    /**
     * Puts each listed field back to empty, null, false or zero in one update, so collectors never
     * see a half-cleared state. The translator also becomes empty, so text needs a later
     * setTranslator call.
     */
    fun restartPayment() {
        _uiState.update { currentState ->
            currentState.copy(
                bank = "",
                bankAccountNumber = "",
                connected = false,
                currentAuthorizationRequest = AuthorizationRequest(),
                currentForm = FormRequest(),
                currentMessageType = "",
                currentProgress = 0.0f,
                doNotLoadForm = HashMap(),
                fieldUpdaters = HashMap(),
                geolocationResponseSent = false,
                hasAskedAuthentication = false,
                isRutKeyboardVisible = false,
                openManualUrl = false,
                operationFailure = null,
                operationFinished = false,
                operationId = "",
                operationInfo = OperationInfo(),
                operationMustContinue = null,
                operationSuccess = null,
                operationWarning = null,
                personalIdentifier = "",
                progressInfoMessage = "",
                returnToApp = false,
                rutFieldUpdater = null,
                savedForm = HashMap(),
                skipExitPage = false,
                translator = EvnetoTranslator(ArrayMap()),
                validatedFormItems = HashMap()
            )
        }
        // Runs after the state reset, so the restarted socket starts from cleared fields, with
        // connected already false.
        evnetoSocketIOClient?.restartSocket(0L)
    }
}
