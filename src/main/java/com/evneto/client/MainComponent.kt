/*
 * Renders a payment operation screen in Jetpack Compose, picking its content from the view model's
 * uiState, and reports the outcome back to the calling Activity. MainComponent passes its inputs
 * into EvnetoViewModel and collects its uiState. It then lays out a Scaffold with a top bar, an
 * optional RUT keyboard, a disconnection snackbar, a header and a body chosen by message type.
 * HeaderRenderer and ComponentRenderer both switch on currentMessageType, and most user actions
 * end in a call to returnToApp on the view model. Once uiState.returnToApp is true, buildResult
 * maps whichever final message is present to an EvnetoResult, which becomes the Activity result
 * before the Activity finishes.
 */
package com.evneto.client

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.zIndex
import androidx.lifecycle.viewmodel.compose.viewModel
import com.evneto.client.keyboard.RutKeyboardView
import com.evneto.client.ui.components.AlertDialogComponent
import com.evneto.client.ui.components.HeaderComponent
import com.evneto.client.ui.components.TopAppBarComponent
import com.evneto.client.ui.field.FooterField
import com.evneto.client.ui.field.ProgressField
import com.evneto.client.ui.views.AuthorizationRequestView
import com.evneto.client.ui.views.EndToEndEncryptionView
import com.evneto.client.ui.views.FailureMessageView
import com.evneto.client.ui.views.FormView
import com.evneto.client.ui.views.GeolocationWarningView
import com.evneto.client.ui.views.MustContinueView
import com.evneto.client.ui.views.ProgressInfoView
import com.evneto.client.ui.views.RedirectToManualView
import com.evneto.client.ui.views.SuccessMessageView
import com.evneto.client.ui.views.TimeoutMessageView
import com.evneto.client.ui.views.WarningMessageView
import com.evneto.client.util.cleanString
import com.evneto.khenshin.protocol.FailureReasonType
import com.evneto.khenshin.protocol.MessageType
import com.evneto.khenshin.protocol.OperationEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Entry composable for the whole screen. openMerchantDialogDefault and
 * showTermsAndConditionsDialogDefault are only passed down, to the header and the form, as the
 * initial open state of their dialogs. The default view model comes from viewModel(), so it is
 * shared with any other caller scoped to the same owner.
 */
@Composable
fun MainComponent(
    appName: String,
    appVersion: String,
    currentLocale: Locale,
    operationId: String,
    options: EvnetoOptions,
    evnetoViewModel: EvnetoViewModel = viewModel(),
    openMerchantDialogDefault: Boolean = false,
    showTermsAndConditionsDialogDefault: Boolean = false,
) {
    // These assignments run on every recomposition, not once. setEvnetoSocketIOClient is therefore
    // called each time the composable is redrawn.
    evnetoViewModel.setOperationId(operationId)
    // The same context is used for the socket client setup and, at the end of this function, to
    // find the Activity that receives the result.
    val mContext = LocalContext.current
    evnetoViewModel.setEvnetoSocketIOClient(options, mContext, appName, appVersion, currentLocale)
    evnetoViewModel.setSkipExitPage(options.skipExitPage)
    // collectAsState triggers a recomposition for every new uiState, and every branch below reads
    // this one snapshot.
    val evnetoUiState by evnetoViewModel.uiState.collectAsState()
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }

    // Remembered across recompositions so the abort dialog stays open until it is dismissed or
    // confirmed. The top app bar sets it through setShowAppAlertDialog.
    val showAppAlertDialog = remember { mutableStateOf(false) }
    if (showAppAlertDialog.value) {
        // The dialog texts are looked up by translation key on each composition, so they follow
        // the translator currently held in uiState.
        val title = evnetoUiState.translator.t("modal.abortOperation.title")
        val cancelLabel = evnetoUiState.translator.t("modal.abortOperation.cancel.button")
        val confirmLabel = evnetoUiState.translator.t("modal.abortOperation.continue.button")

        // Dismissing only closes the dialog. Confirming also calls returnToApp, which leads into
        // the result and finish block at the end of this function once uiState.returnToApp is
        // true.
        AlertDialogComponent(
            onDismissRequest = { showAppAlertDialog.value = false },
            onConfirmation = {
                showAppAlertDialog.value = false
                evnetoViewModel.returnToApp()
            },
            dismissText = confirmLabel,
            confirmText = cancelLabel,
            dialogTitle = title,
            dialogText = ""
        )
    }

    val topBarState = rememberTopAppBarState()
    // A pinned behavior keeps the bar fixed while content scrolls. Its nestedScrollConnection is
    // attached to the Scaffold below so it receives the Column's scroll events.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(topBarState)
    
    // This runs once each time the connection changes, launching a coroutine that either shows
    // or dismisses the disconnection snackbar.
    LaunchedEffect(evnetoUiState.connected) {
        if (!evnetoUiState.connected) {
            showDisconnected(evnetoUiState, scope, snackbarHostState)
        } else {
            hideDisconnected(scope, snackbarHostState)
        }
    }
    
    // The system bar insets are used three times: the top bar height is 50.dp plus the top inset,
    // the keyboard column is padded by the bottom inset, and they are passed as the Scaffold's
    // contentWindowInsets.
    val insets = WindowInsets.systemBars
    
    BackHandler(enabled = false) { showAppAlertDialog.value = true }
    
    Scaffold(
        modifier = Modifier.nestedScroll(
            scrollBehavior.nestedScrollConnection
        ),
        topBar = {
            TopAppBarComponent(
                topBarImageUrl = options.topBarImageUrl,
                topBarImageScale = options.topBarImageScale,
                topBarTitle = options.topBarTitle,
                appName = appName,
                topBarImageResourceId = options.topBarImageResourceId,
                setShowAppAlertDialog = { showAppAlertDialog.value = it },
                scrollBehavior = scrollBehavior,
                modifier = Modifier.height(50.dp + insets.asPaddingValues().calculateTopPadding())
            )
        },
        bottomBar = {
            if (evnetoUiState.isRutKeyboardVisible) {
                // The bottom bar is empty unless isRutKeyboardVisible is true. The bottom inset
                // padding lifts the keys above the navigation bar, and the surfaceVariant
                // background also fills that padded strip.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.surfaceVariant)
                        .padding(bottom = insets.asPaddingValues().calculateBottomPadding()),
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // zIndex(1f) draws the keyboard above siblings at the default index 0 when
                    // they overlap.
                    RutKeyboardView(
                        modifier = Modifier.zIndex(1f),
                        evnetoViewModel = evnetoViewModel
                    )
                }
            }
        },
        snackbarHost = {
            SnackbarHost(
                hostState = snackbarHostState,
                snackbar = { snackbarData ->
                    Snackbar(snackbarData = snackbarData)
                }
            )
        },
        contentWindowInsets = insets
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
                .background(MaterialTheme.colorScheme.surface),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Content order inside the scrolling column is header (hidden on final pages), then
            // the message-specific body, then the optional footer.
            HeaderRenderer(evnetoUiState, options, openMerchantDialogDefault)
            ComponentRenderer(evnetoUiState, evnetoViewModel, showTermsAndConditionsDialogDefault)
            if (options.showFooter) {
                FooterField(evnetoUiState.translator.t("footer.powered.by", ""))
            }
        }
    }

    // This runs in composition, not in an effect, so connectClient is called on each recomposition
    // for as long as operationFinished is false.
    if (!evnetoUiState.operationFinished) {
        evnetoViewModel.connectClient()
    }
    // Order matters here: the result is set before finish so the caller receives it.
    // operationFinished is set before disconnectClient, and both showDisconnected and the
    // connectClient call above check that flag.
    if (evnetoUiState.returnToApp) {
        val currentActivity = mContext.findActivity()
        val returnIntent = Intent()
        val result = buildResult(evnetoUiState)
        // The caller must read the result under the key "evnetoResultExtra".
        returnIntent.putExtra("evnetoResultExtra", result)
        currentActivity.setResult(Activity.RESULT_OK, returnIntent)
        evnetoViewModel.setOperationFinished(true)
        evnetoViewModel.disconnectClient()
        currentActivity.finish()
    }

    // Opens the manual transfer URL with the fallback=true query appended, then calls returnToApp
    // so the Activity closes with a result.
    if (evnetoUiState.openManualUrl) {
        val uriHandler = LocalUriHandler.current
        uriHandler.openUri("${evnetoUiState.operationInfo.urls.manualTransfer}?fallback=true")
        evnetoViewModel.returnToApp()
    }
}

/**
 * Draws the operation header. It shows either a host-supplied XML layout or the Compose
 * HeaderComponent, and shows nothing on the final result pages.
 */
@Composable
private fun HeaderRenderer(evnetoUiState: EvnetoUiState, options: EvnetoOptions, openMerchantDialogDefault: Boolean) {
    // For success, failure, must-continue and warning pages the header is skipped entirely.
    if (!shouldShowHeader(evnetoUiState.currentMessageType)) {
        return
    }
    // A non-null headerLayoutId switches to a classic View header. The factory inflates it once,
    // and update runs again on later recompositions to refresh the texts.
    if (options.header?.headerLayoutId != null) {
            AndroidView(modifier = Modifier.wrapContentSize(),
                factory = { context ->
                    // we inflate a view from an XML layout here
                    View.inflate(
                        context,
                        options.header!!.headerLayoutId!!,
                        null
                    )
                },
                update = { view ->
                    // fill the inflated header's text views with the operation data
                    if (options.header!!.merchantNameId != null) {
                        // The merchant name is written only when both the configured id and
                        // operationInfo.merchant are present; otherwise the TextView keeps its
                        // layout text.
                        if (evnetoUiState.operationInfo.merchant != null) {
                            // Each configured id must exist in the inflated layout as a TextView;
                            // the !! after findViewById throws NullPointerException if it is
                            // missing.
                            view.findViewById<TextView>(options.header!!.merchantNameId!!)!!.text =
                                evnetoUiState.operationInfo.merchant!!.name
                        }
                    }
                    if (options.header!!.paymentMethodId != null) {
                        view.findViewById<TextView>(options.header!!.paymentMethodId!!)!!.text =
                            evnetoUiState.bank
                    }
                    if (options.header!!.amountId != null) {
                        view.findViewById<TextView>(options.header!!.amountId!!)!!.text =
                            evnetoUiState.operationInfo.amount
                    }
                    if (options.header!!.subjectId != null) {
                        view.findViewById<TextView>(options.header!!.subjectId!!)!!.text =
                            evnetoUiState.operationInfo.subject
                    }
                }
            )
    } else {
            // Null operationID, amount and body are passed as empty strings, while merchant name,
            // subject and logo stay nullable.
            HeaderComponent(
            operationIdValue = evnetoUiState.operationInfo.operationID ?: "",
            merchantName = evnetoUiState.operationInfo.merchant?.name,
            subject = evnetoUiState.operationInfo.subject,
          amountValue = evnetoUiState.operationInfo.amount ?: "",
                operationInfoBody = evnetoUiState.operationInfo.body ?: "",
            translator = evnetoUiState.translator,
            merchantLogo = evnetoUiState.operationInfo.merchant?.logo,
            showMerchantLogo = options.showMerchantLogo,
            showPaymentDetails = options.showPaymentDetails,
            openMerchantDialogDefault = openMerchantDialogDefault
            )
    }
}

/**
 * Chooses the body of the screen from currentMessageType. The first matching branch wins, and any
 * unlisted type falls back to EndToEndEncryptionView.
 */
@Composable
private fun ComponentRenderer(
    evnetoUiState: EvnetoUiState,
    evnetoViewModel: EvnetoViewModel,
    showTermsAndConditionsDialogDefault: Boolean,
) {
    when {
        evnetoUiState.currentMessageType == MessageType.GEOLOCATION_REQUEST.name -> {
            // geolocationRequest must be non-null whenever the type is GEOLOCATION_REQUEST, or the
            // !! throws. A null mandatory flag is treated as false.
            GeolocationWarningView(
                translations = evnetoUiState.translator,
                geolocationMandatory = evnetoUiState.geolocationRequest!!.mandatory ?: false,
                sendMessage = { eventName, payload ->
                    evnetoViewModel.sendMessage(eventName, payload)
                },
            )
        }
        evnetoUiState.currentMessageType == MessageType.PROGRESS_INFO.name -> {
            // Progress, authorization and form pages each draw the ProgressField bar above their
            // own view, using the same currentProgress value.
            ProgressField(
                progress = evnetoUiState.currentProgress,
            )
            ProgressInfoView(
                evnetoUiState.progressInfoMessage
            )
        }
        evnetoUiState.currentMessageType == MessageType.AUTHORIZATION_REQUEST.name -> {
            ProgressField(
                progress = evnetoUiState.currentProgress
            )
            AuthorizationRequestView(
                authorizationRequest = evnetoUiState.currentAuthorizationRequest,
                translator = evnetoUiState.translator,
                bankName = evnetoUiState.bank,
            )
        }
        evnetoUiState.currentMessageType == MessageType.FORM_REQUEST.name -> {
            ProgressField(
                progress = evnetoUiState.currentProgress,
            )
            // The form reports progress, validated items and outgoing messages back through view
            // model callbacks. doNotLoadThisForm looks up the form id as a string, so a null id or
            // an absent key gives false.
            FormView(
                formRequest = evnetoUiState.currentForm,
                translator = evnetoUiState.translator,
                bank = evnetoUiState.bank,
                setCurrentProgress = { progress ->
                    evnetoViewModel.setCurrentProgress(progress)
                },
                validatedFormItems = evnetoUiState.validatedFormItems,
                sendMessage = { eventName, payload ->
                    evnetoViewModel.sendMessage(eventName, payload)
                },
                setValidatedFormItem = { key, value ->
                    evnetoViewModel.setValidatedFormItem(key, value)
                },
                hasAskedAuthentication = evnetoUiState.hasAskedAuthentication,
                setHasAskedAuthentication = {
                    evnetoViewModel.setHasAskedAuthentication()
                },
                doNotLoadForm = { formID ->
                    evnetoViewModel.doNotLoadForm(formID)
                },
                fieldUpdaters = evnetoUiState.fieldUpdaters,
                doNotLoadThisForm = (evnetoUiState.doNotLoadForm)[evnetoUiState.currentForm.id?.toString()]
                    ?: false,
                showTermsAndConditionsDefault = showTermsAndConditionsDialogDefault
            )
        }
        evnetoUiState.currentMessageType == MessageType.OPERATION_SUCCESS.name -> {
            // A null operationSuccess renders nothing. With skipExitPage set, returnToApp is
            // called directly during composition and no success page is shown; otherwise the
            // page's button calls it.
            evnetoUiState.operationSuccess?.let { operationSuccess ->
                if (evnetoUiState.skipExitPage) {
                    evnetoViewModel.returnToApp()
                } else {
                    SuccessMessageView(
                        operationSuccess,
                        evnetoUiState.translator,
                        evnetoUiState.operationInfo
                    ) {
                        evnetoViewModel.returnToApp()
                    }
                }
            }
        }
        evnetoUiState.currentMessageType == MessageType.OPERATION_FAILURE.toString() -> {
            evnetoUiState.operationFailure?.let { operationFailure ->
                if (evnetoUiState.skipExitPage) {
                    evnetoViewModel.returnToApp()
                } else {
                    // Failure pages depend on the reason: BANK_WITHOUT_AUTOMATON offers the manual
                    // transfer URL or a payment restart, FORM_TIMEOUT shows the timeout page, and
                    // every other reason, including null, shows the generic failure page.
                    when (evnetoUiState.operationFailure!!.reason) {
                        FailureReasonType.BANK_WITHOUT_AUTOMATON -> {
                            // This view has no return-to-app action of its own. Leaving goes
                            // through openManualUrl, which sets the flag the manual URL block in
                            // MainComponent reacts to, or through restartPayment.
                            RedirectToManualView(
                                openManualUrl = {
                                    evnetoViewModel.openManualUrl()
                                },
                                translator = evnetoUiState.translator,
                                restartPayment = { evnetoViewModel.restartPayment() }
                            )
                        }
                        FailureReasonType.FORM_TIMEOUT -> {
                            TimeoutMessageView(operationFailure, evnetoUiState.translator) {
                              evnetoViewModel.returnToApp()
                            }
                        }
                        else -> {
                            FailureMessageView(
                                operationFailure,
                                evnetoUiState.translator,
                                evnetoUiState.operationInfo
                            ) {
                                evnetoViewModel.returnToApp()
                            }
                        }
                    }
                }
            }
        }
        evnetoUiState.currentMessageType == MessageType.OPERATION_WARNING.toString() -> {
            // Warning and must-continue follow the same pattern as success: nothing is drawn when
            // the message is null, and skipExitPage returns to the app at once.
            evnetoUiState.operationWarning?.let { operationWarning ->
                if (evnetoUiState.skipExitPage) {
                    evnetoViewModel.returnToApp()
                } else {
                    WarningMessageView(
                        operationWarning,
                        evnetoUiState.translator,
                        evnetoUiState.operationInfo
                    ) {
                        evnetoViewModel.returnToApp()
                    }
                }
            }
        }
        evnetoUiState.currentMessageType == MessageType.OPERATION_MUST_CONTINUE.toString() -> {
            evnetoUiState.operationMustContinue?.let { operationMustContinue ->
                if (evnetoUiState.skipExitPage) {
                    evnetoViewModel.returnToApp()
                } else {
                    MustContinueView(
                        operationMustContinue,
                        evnetoUiState.translator,
                        evnetoUiState.operationInfo
                    ) {
                      evnetoViewModel.returnToApp()
                    }
                }
            }
        }
        else -> {
            EndToEndEncryptionView(evnetoUiState.translator)
        }
    }
}

/**
 * Maps the final state to an EvnetoResult by precedence: success, then failure, then warning, then
 * must-continue, else a user-cancel result. For example, if both operationSuccess and
 * operationFailure are set, the result is "OK" with the success fields.
 */
fun buildResult(
    evnetoUiState: EvnetoUiState,
): EvnetoResult {
    when {
        evnetoUiState.operationSuccess != null -> {
            return EvnetoResult(
                operationID = cleanString(evnetoUiState.operationSuccess!!.operationID),
                title = cleanString(evnetoUiState.operationSuccess!!.title),
                body = cleanString(evnetoUiState.operationSuccess!!.body),
                exitURL = cleanString(evnetoUiState.operationSuccess!!.exitURL),
                result = "OK",
                events = cleanEvents(evnetoUiState.operationSuccess!!.events),
                errorDetail = null
            )
        }
        // Failure and warning also carry their reason name as errorDetail; a null reason passes
        // null into cleanString.
        evnetoUiState.operationFailure != null -> {
            return EvnetoResult(
                operationID = cleanString(evnetoUiState.operationFailure!!.operationID),
                title = cleanString(evnetoUiState.operationFailure!!.title),
                body = cleanString(evnetoUiState.operationFailure!!.body),
                exitURL = cleanString(evnetoUiState.operationFailure!!.exitURL),
                result = "ERROR",
                errorDetail = cleanString(evnetoUiState.operationFailure!!.reason?.name),
                events = cleanEvents(evnetoUiState.operationFailure!!.events)
            )
        }
        evnetoUiState.operationWarning != null -> {
            return EvnetoResult(
                operationID = cleanString(evnetoUiState.operationWarning!!.operationID),
                title = cleanString(evnetoUiState.operationWarning!!.title),
                body = cleanString(evnetoUiState.operationWarning!!.body),
                exitURL = cleanString(evnetoUiState.operationWarning!!.exitURL),
                result = "WARNING",
                errorDetail = cleanString(evnetoUiState.operationWarning!!.reason?.name),
                events = cleanEvents(evnetoUiState.operationWarning!!.events)
            )
        }
        evnetoUiState.operationMustContinue != null -> {
            // Only the must-continue result fills continueUrl, and it takes it from
            // operationInfo.urls.info rather than from the message.
            return EvnetoResult(
                operationID = cleanString(evnetoUiState.operationMustContinue!!.operationID),
                title = cleanString(evnetoUiState.operationMustContinue!!.title),
                body = cleanString(evnetoUiState.operationMustContinue!!.body),
                exitURL = cleanString(evnetoUiState.operationMustContinue!!.exitURL),
                continueUrl = cleanString(evnetoUiState.operationInfo.urls.info),
                result = "CONTINUE",
                errorDetail = cleanString(evnetoUiState.operationMustContinue!!.reason?.name),
                events = cleanEvents(evnetoUiState.operationMustContinue!!.events)
            )
        }
        else -> {
          // When no final message arrived, such as after the abort dialog, the result is "ERROR"
          // with USER_CANCELED, translated cancel texts, an empty exitURL and no events.
          return EvnetoResult(
              operationID = cleanString(evnetoUiState.getOperationId()),
              title = cleanString(evnetoUiState.translator.t("page.operationFailure.operation.user.canceled.title", "")),
              body = cleanString(evnetoUiState.translator.t("page.operationFailure.operation.user.canceled.body", "")),
              exitURL = "",
              result = "ERROR",
              errorDetail = cleanString(FailureReasonType.USER_CANCELED.name),
              events = emptyArray()
          )
        }
    }
}

/**
 * Shows an indefinite snackbar that stays until dismissed, which hideDisconnected does. Nothing is
 * shown once operationFinished is true, so the disconnect done while finishing does not show it.
 */
fun showDisconnected(evnetoUiState: EvnetoUiState, scope : CoroutineScope, snackbarHostState: SnackbarHostState) {
    if(!evnetoUiState.operationFinished){
        scope.launch {
            snackbarHostState.showSnackbar(
                message = evnetoUiState.translator.t("default.socket.disconnected"),
                duration = SnackbarDuration.Indefinite
            )
        }
    }
}

/**
 * Dismisses whatever snackbar is currently shown, not only the disconnection one. With none
 * showing, the safe call makes this a no-op.
 */
fun hideDisconnected(scope : CoroutineScope, snackbarHostState: SnackbarHostState) {
    scope.launch {
        snackbarHostState.currentSnackbarData?.dismiss()
    }
}
/**
 * Converts protocol events to EvnetoEvent, keeping their order. A null array gives an empty array.
 */
fun cleanEvents(events: Array<OperationEvent>?): Array<EvnetoEvent>{
    if (events == null){
        return emptyArray()
    }
    // timestamp, name and type must all be non-null on every event; the first null one throws
    // NullPointerException and aborts the whole result.
    return events.map { EvnetoEvent(
        timestamp = it.timestamp!!,
        name = it.name!!,
        type = it.type!!
    )  }.toTypedArray()
}

/**
 * Prefers the id reported in operationInfo. For example, if operationInfo.operationID is null or
 * "", the receiver's operationId property is returned instead.
 */
private fun EvnetoUiState.getOperationId(): String? {
    return if(!operationInfo.operationID.isNullOrEmpty()){
        operationInfo.operationID
    } else {
        operationId
    }
}

// The header is hidden on the final success/failure/warning/must-continue pages
fun shouldShowHeader(currentMessageType: String): Boolean {
    // Compares against enum names, so any other string, including one not in MessageType, keeps
    // the header visible.
    return currentMessageType != MessageType.OPERATION_SUCCESS.name
        && currentMessageType != MessageType.OPERATION_FAILURE.name
        && currentMessageType != MessageType.OPERATION_MUST_CONTINUE.name
        && currentMessageType != MessageType.OPERATION_WARNING.name
}

/**
 * Walks the ContextWrapper chain through baseContext until it reaches an Activity. For example, a
 * ContextThemeWrapper around an Activity is resolved in one step.
 */
fun Context.findActivity(): Activity {
        var context = this
        // A context that is not a ContextWrapper ends the loop, as does a chain that never reaches
        // an Activity, and both lead to IllegalStateException.
        while (context is ContextWrapper) {
            if (context is Activity) return context
            context = context.baseContext
        }
        throw IllegalStateException("no activity")

}
