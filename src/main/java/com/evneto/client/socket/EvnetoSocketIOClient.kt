/*
 * Connects an Android app to a Socket.IO server and turns its encrypted events into updates on a
 * shared view model. initialize must run first. It creates the message-encryption helper, builds a
 * handshake query carrying the client's public key and device capabilities, wires an OkHttp client
 * with a cookie jar and logging interceptor into the socket, and registers the event listeners.
 * connect then supplies the view model and opens the connection. Incoming payloads are decrypted
 * with the server's public key before parsing, and sendMessage encrypts outgoing ones the same
 * way.
 */
package com.evneto.client.socket

import android.content.Context
import android.location.LocationManager

import com.evneto.client.EvnetoViewModel
import com.evneto.client.util.Logger
import com.evneto.khenshin.SecureMessage
import com.evneto.khenshin.protocol.Converter
import com.evneto.khenshin.protocol.MessageType
import com.evneto.khenshin.protocol.OperationResponse

import io.socket.client.IO
import io.socket.client.Socket

import java.io.IOException
import java.net.URI
import java.net.URLEncoder
import java.util.UUID

import kotlinx.coroutines.runBlocking

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

/**
 * context is a var so updateContext can replace it; it is read for location providers during
 * initialize and for launching other apps when OPEN_AUTHORIZATION_APP arrives.
 */
class EvnetoSocketIOClient(private var context: Context, private val serverUri: URI, private val serverPublicKey: String, private val appName: String, private val appVersion: String, private val locale: String) {

    private val _TAG = "EvnetoSocketIOClient"

    /**
     * Assigned only by initialize; connect, sendMessage and disconnect throw
     * UninitializedPropertyAccessException if called before it.
     */
    private lateinit var _socket: Socket
    /**
     * Read by every state-changing listener; connect sets it only when still unset, so the first
     * view model passed in is the one that stays.
     */
    lateinit var evnetoViewModel: EvnetoViewModel

    /**
     * Recreated on every initialize, so the public key sent in the query and the key used for
     * decrypt and encrypt always come from the same call.
     */
    private lateinit var _secureMessage: SecureMessage

    fun initialize() {

        // Created before the query string is built, because its public key is one of the query
        // parameters.
        _secureMessage = SecureMessage.create(null, null)

        Logger.d(_TAG, "Initializing socket with publicKey: ${_secureMessage.publicKey}")

        // A new random clientId is generated on each initialize, so a re-initialized client
        // presents itself as a different client.
        val clientId = UUID.randomUUID().toString()
        // For example, appName "Shop", appVersion "1.2" and an http.agent of "Dalvik/2.1" give
        // "Shop/1.2 Dalvik/2.1"; if the property is unset, %s renders it as "null".
        val userAgent = String.format("%s/%s %s", appName, appVersion, System.getProperty("http.agent"))
        val authParams = getAuthParams( clientId, locale, "payment", userAgent,
            _secureMessage.publicKey, appName, appVersion)

        // The query goes into the handshake, so the server receives the keys and capabilities when
        // the connection opens rather than in a later message.
        val opts = IO.Options.builder().setQuery(authParams).build()
        val okHttpClient = OkHttpClient.Builder()
            .cookieJar(EvnetoCookieJar())
            .addNetworkInterceptor(LoggingInterceptor())
            .build()
        // One OkHttpClient serves both the polling and WebSocket transports, so both share the
        // same cookie jar and logging interceptor.
        opts.callFactory = okHttpClient
        opts.webSocketFactory = okHttpClient
        // IO.socket only builds the socket; nothing connects until connect is called.
        _socket = IO.socket(serverUri, opts)

        this.addListeners()
    }

    private fun addListeners() {
        _socket.on(Socket.EVENT_CONNECT) {
            Logger.v(_TAG, "socket connected")
            evnetoViewModel.setConnected(true)
        }.on(Socket.EVENT_DISCONNECT) {
            Logger.v(_TAG, "socket disconnected")
            evnetoViewModel.setConnected(false)
        }.on(Socket.EVENT_CONNECT_ERROR) { err ->
            err.forEach {
                if(it is Exception)
                    Logger.v(_TAG, "socket connection error ${it.message}")
            }

            Logger.v(_TAG, "socket connection error")
            evnetoViewModel.setConnected(false)
        }.on(MessageType.OPERATION_REQUEST.toString()) {msg ->
            Logger.v(_TAG, "Received message ${MessageType.OPERATION_REQUEST}")
            // Starts empty, so a failed decrypt leaves it empty and the reply block below is
            // skipped.
            var message = ""
            try {
                message = _secureMessage.decrypt(
                    msg.first().toString(),
                    serverPublicKey
                )
            }
            catch(e: Throwable){
                Logger.e(_TAG, "Unable to decrypt first message, will recreate the socket, ${e.message}")
                // restartSocket removes every listener and disconnects, then blocks this
                // listener's thread while restartSocketJob runs with the default delay.
                this.restartSocket()
            }

            if(message.isNotEmpty()){
                Converter.OperationRequestFromJsonString(message)
                evnetoViewModel.setCurrentMessageType(MessageType.OPERATION_REQUEST.name)
                Logger.d(_TAG, "Socket working ok")

                // The reply is built from the view model's current operationId, so that id must
                // already be set when the server asks. For example, "AB12CD34EF56" (12 characters)
                // goes out as operationID, while "order-7" goes out as operationDescriptor.
                val operationResponse = OperationResponse()
                // A 12-character id is sent as operation ID, anything else as operation descriptor
                if(evnetoViewModel.uiState.value.operationId.length == 12)
                    operationResponse.operationID = evnetoViewModel.uiState.value.operationId
                else
                    operationResponse.operationDescriptor = evnetoViewModel.uiState.value.operationId
                operationResponse.fingerprint = null
                operationResponse.type = MessageType.OPERATION_RESPONSE
                // The reply passes through sendMessage, so it is encrypted with the server's
                // public key before it is emitted.
                this.sendMessage(MessageType.OPERATION_RESPONSE.toString(), Converter.OperationResponseToJsonString(operationResponse))
            }
        }.on(MessageType.AUTHORIZATION_REQUEST.toString()) {msg ->
            Logger.v(_TAG, "Received message ${MessageType.AUTHORIZATION_REQUEST}")
            // Unlike the OPERATION_REQUEST handler, this handler and the later ones do not catch
            // decrypt or parse exceptions, so any exception leaves the listener.
            val authorizationRequest = Converter.AuthorizationRequestFromJsonString(_secureMessage.decrypt(msg.first().toString(), serverPublicKey))
            // The request is stored before the message type, so an observer that reacts to the
            // type finds the matching request already in place.
            evnetoViewModel.setCurrentAuthorizationRequest(authorizationRequest)
            evnetoViewModel.setCurrentMessageType(MessageType.AUTHORIZATION_REQUEST.toString())
        }.on(MessageType.CANCEL_OPERATION_COMPLETE.toString()) {
            Logger.v(_TAG, "Received message ${MessageType.CANCEL_OPERATION_COMPLETE}")
            evnetoViewModel.setCurrentMessageType(MessageType.CANCEL_OPERATION_COMPLETE.toString())
        }.on(MessageType.FORM_REQUEST.toString()) {msg ->
            Logger.v(_TAG, "Received message ${MessageType.FORM_REQUEST}")
            val formRequest = Converter.FormRequestFromJsonString(_secureMessage.decrypt(msg.first().toString(), serverPublicKey))
            // Every form item starts unvalidated. For example, ids "a" and "b" give {a=false,
            // b=false}; a repeated id ends up as a single key.
            val validatedFormItems = formRequest.items.map { it.id to false }.toMap()
            evnetoViewModel.setValidatedFormItems(validatedFormItems)
            // The validation map is set before the form and the type, so the form screen starts
            // with a complete map.
            evnetoViewModel.setCurrentForm(formRequest)
            evnetoViewModel.setCurrentMessageType(MessageType.FORM_REQUEST.toString())
        }.on(MessageType.OPEN_AUTHORIZATION_APP.toString()) {msg ->
            Logger.v(_TAG, "Received message ${MessageType.OPEN_AUTHORIZATION_APP}")
            val openAuthorizationApp = Converter.OpenAuthorizationAppFromJsonString(_secureMessage.decrypt(msg.first().toString(), serverPublicKey))
            // An empty package name skips the lookup. getLaunchIntentForPackage returns null when
            // the package is not installed or has no launch activity, and in both cases nothing is
            // started.
            val intent = if(openAuthorizationApp.data.android.packageName.isNotEmpty()){
                context.packageManager.getLaunchIntentForPackage(openAuthorizationApp.data.android.packageName)
            }
            else null

            if (intent != null) {
                // The app is started with whichever context updateContext last supplied.
                context.startActivity(intent)
            }
        }.on(MessageType.OPERATION_DESCRIPTOR_INFO.toString()) {
            Logger.v(_TAG, "Received message ${MessageType.OPERATION_DESCRIPTOR_INFO}")
            evnetoViewModel.setCurrentMessageType(MessageType.OPERATION_DESCRIPTOR_INFO.toString())
        }
        // Logs the raw arguments of every incoming event alongside the specific handlers, so
        // encrypted payloads appear in the log as received.
        _socket.onAnyIncoming {
            it.forEach { entry ->
                Logger.v(_TAG, "incoming $entry")
            }
        }
        _socket.on(MessageType.GEOLOCATION_REQUEST.toString()) {msg ->
            Logger.v(_TAG, "Received message ${MessageType.GEOLOCATION_REQUEST}")
            val geolocationRequest = Converter.GeolocationRequestFromJsonString(_secureMessage.decrypt(msg.first().toString(), serverPublicKey))
            // The request is stored before the type, so the screen never sees the type without it.
            evnetoViewModel.setGeolocationRequest(geolocationRequest)
            evnetoViewModel.setCurrentMessageType(MessageType.GEOLOCATION_REQUEST.toString())
        }.on(MessageType.OPERATION_FAILURE.toString()) {msg ->
            Logger.v(_TAG, "Received message ${MessageType.OPERATION_FAILURE}")
            // The failure is stored, the type set and the operation marked finished before
            // disconnectClient is called, so the outcome is in the view model before the
            // disconnect is requested.
            val operationFailure = Converter.OperationFailureFromJsonString(_secureMessage.decrypt(msg.first().toString(), serverPublicKey))
            evnetoViewModel.setOperationFailure(operationFailure)
            evnetoViewModel.setCurrentMessageType(MessageType.OPERATION_FAILURE.toString())
            evnetoViewModel.setOperationFinished(true)
            evnetoViewModel.disconnectClient()
        }.on(MessageType.OPERATION_INFO.toString()) {msg ->
            Logger.v(_TAG, "Received message ${MessageType.OPERATION_INFO}")
            // Here the type is set before the payload, so for a moment the type reads
            // OPERATION_INFO while the stored info is still the previous value. The same order is
            // used for success, progress and translation messages.
            evnetoViewModel.setCurrentMessageType(MessageType.OPERATION_INFO.toString())
            val operationInfo = Converter.OperationInfoFromJsonString(_secureMessage.decrypt(msg.first().toString(), serverPublicKey))
            evnetoViewModel.setOperationInfo(operationInfo)
        }.on(MessageType.OPERATION_RESPONSE.toString()) {
            Logger.v(_TAG, "Received message ${MessageType.OPERATION_RESPONSE}")
            evnetoViewModel.setCurrentMessageType(MessageType.OPERATION_RESPONSE.toString())
        }.on(MessageType.OPERATION_SUCCESS.toString()) {msg ->
            Logger.v(_TAG, "Received message ${MessageType.OPERATION_SUCCESS}")
            // Success, warning and must-continue follow the same close-out as failure: store, mark
            // finished, then ask the view model to disconnect.
            val operationSuccess = Converter.OperationSuccessFromJsonString(_secureMessage.decrypt(msg.first().toString(), serverPublicKey))
            evnetoViewModel.setCurrentMessageType(MessageType.OPERATION_SUCCESS.toString())
            evnetoViewModel.setOperationSuccess(operationSuccess)
            evnetoViewModel.setOperationFinished(true)
            evnetoViewModel.disconnectClient()
        }.on(MessageType.OPERATION_WARNING.toString()) {msg ->
            Logger.v(_TAG, "Received message ${MessageType.OPERATION_WARNING}")
            val operationWarning = Converter.OperationWarningFromJsonString(_secureMessage.decrypt(msg.first().toString(), serverPublicKey))
            evnetoViewModel.setOperationWarning(operationWarning)
            evnetoViewModel.setCurrentMessageType(MessageType.OPERATION_WARNING.toString())
            evnetoViewModel.setOperationFinished(true)
            evnetoViewModel.disconnectClient()
        }.on(MessageType.OPERATION_MUST_CONTINUE.toString()) {msg ->
            Logger.v(_TAG, "Received message ${MessageType.OPERATION_MUST_CONTINUE}")
            val operationMustContinue = Converter.OperationMustContinueFromJsonString(_secureMessage.decrypt(msg.first().toString(), serverPublicKey))
            evnetoViewModel.setOperationMustContinue(operationMustContinue)
            evnetoViewModel.setCurrentMessageType(MessageType.OPERATION_MUST_CONTINUE.toString())
            evnetoViewModel.setOperationFinished(true)
            evnetoViewModel.disconnectClient()
        }.on(MessageType.PRE_AUTHORIZATION_CANCELED.toString()) {
            Logger.v(_TAG, "Received message ${MessageType.PRE_AUTHORIZATION_CANCELED}")
        }.on(MessageType.PRE_AUTHORIZATION_STARTED.toString()) {
            Logger.v(_TAG, "Received message ${MessageType.PRE_AUTHORIZATION_STARTED}")
        }.on(MessageType.PROGRESS_INFO.toString()) {msg ->
            Logger.v(_TAG, "Received message ${MessageType.PROGRESS_INFO}")
            evnetoViewModel.setCurrentMessageType(MessageType.PROGRESS_INFO.toString())
            val progressInfo = Converter.ProgressInfoFromJsonString(_secureMessage.decrypt(msg.first().toString(), serverPublicKey))
            // Only the message text of the progress info is kept.
            evnetoViewModel.setProgressInfoMessage(progressInfo.message)
        }.on(MessageType.TRANSLATION.toString()) {msg ->
            Logger.v(_TAG, "Received message ${MessageType.TRANSLATION}")
            evnetoViewModel.setCurrentMessageType(MessageType.TRANSLATION.toString())
            val translations = Converter.TranslationsFromJsonString(_secureMessage.decrypt(msg.first().toString(), serverPublicKey))
            evnetoViewModel.setTranslator(translations.data)
        }.on(MessageType.SITE_INFO.toString()) {
            Logger.v(_TAG, "Received message ${MessageType.SITE_INFO}")
        }.on(MessageType.SITE_OPERATION_COMPLETE.toString()) {msg ->
            Logger.v(_TAG, "Received message ${MessageType.SITE_OPERATION_COMPLETE}")
            val siteOperationComplete = Converter.SiteOperationCompleteFromJsonString(_secureMessage.decrypt(msg.first().toString(), serverPublicKey))
            // Only the operation type and value are passed on to the view model.
            evnetoViewModel.setSiteOperationComplete(siteOperationComplete.operationType, siteOperationComplete.value)
        }.on(MessageType.WELCOME_MESSAGE_SHOWN.toString()) {
            Logger.v(_TAG, "Received message ${MessageType.WELCOME_MESSAGE_SHOWN}")
        }

    }

    /**
     * The delay is passed unchanged to restartSocketJob. runBlocking holds the calling thread
     * until that job returns.
     */
    fun restartSocket(delay: Long = 10000){
        Logger.d(_TAG, "Restarting socket")
        this.disconnect()
        runBlocking {
            restartSocketJob(delay, this@EvnetoSocketIOClient)
        }
    }

    /**
     * Requires initialize first, because both the encryption helper and the socket are set there.
     */
    fun sendMessage(type: String, message: String){
        Logger.v(_TAG, "Sending message $type")
        val encryptedMessage = _secureMessage.encrypt(message, serverPublicKey)
        _socket.emit(type, encryptedMessage)
    }

    /**
     * Later calls reuse the stored view model and ignore the argument, but they still call connect
     * on the socket.
     */
    fun connect(viewModel: EvnetoViewModel) {
        // Check if the LateInit property has been initialized
        if (!this::evnetoViewModel.isInitialized) {
            evnetoViewModel = viewModel
        }
        this._socket.connect()
    }

    fun disconnect() {
        Logger.d(_TAG, "Disconnecting socket")
        // off() with no arguments removes all listeners, including the ones registered in
        // addListeners. A socket disconnected here has no handlers until initialize runs again.
        _socket.off()
        _socket.disconnect()
    }

    private fun getAuthParams(clientId: String, locale: String, uiType: String, userAgent: String,
                      clientPublicKey: String, appName: String, appVersion: String): String {
        // HashMap does not keep insertion order, so the parameters may reach the server in any
        // order.
        val options = HashMap<String, String>()
        options["clientId"] = clientId
        options["clientPublicKey"] = clientPublicKey
        options["locale"] = locale
        options["uiType"] = uiType
        options["userAgent"] = userAgent
        options["appName"] = appName
        options["appVersion"] = appVersion
        options["appOS"] = "Android"
        options["capabilities"] = this.getCapabilities()

        // The loop adds "&" before every pair except the first. Values are URL-encoded but keys
        // are not; for example, userAgent "Shop/1.2 Dalvik" becomes userAgent=Shop%2F1.2+Dalvik.
        var params = ""
        options.keys.forEach { key ->
            if ("" != params) {
                params += "&"
            }
            params += key + "=" + encodeValue(options.getValue(key))
        }
        return params
    }

    private fun getCapabilities(): String {

        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        val list = mutableListOf<String>()
        // Provider names are joined and searched as a substring. Either gps or network adds a
        // single "geolocation". For example, [passive, network] gives "geolocation", while
        // [passive] gives an empty string.
        if (locationManager.allProviders.joinToString(",").contains(LocationManager.GPS_PROVIDER)) {
            list.add("geolocation")
        } else if (locationManager.allProviders.joinToString(",").contains(LocationManager.NETWORK_PROVIDER)) {
            list.add("geolocation")
        }

        return list.joinToString(",")
    }

    private fun encodeValue(value: String): String {
        // Uses form encoding: a space becomes "+" and non-ASCII characters become UTF-8 percent
        // escapes.
        return URLEncoder.encode(value, "UTF-8")
    }

    fun updateContext(context: Context) {
        // Only the stored reference changes; capabilities computed during initialize are not
        // recomputed for the new context.
        if(this.context !== context) this.context = context
    }

    /**
     * Declared as a nested class rather than inner, so it holds no reference to the client. It is
     * installed as a network interceptor, which is why chain.connection() has a connection to
     * print.
     */
    class LoggingInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            // Elapsed nanoseconds are divided by 1e6 for milliseconds; for example, 2,345,000 ns
            // prints as "2.3ms".
            val t1 = System.nanoTime()
            // Only the header names are logged, so cookies and other header values stay out of the log.
            Logger.d("OKHTTP" , String.format(
                    "Sending request %s on %s%n%s",
                    request.url, chain.connection(), request.headers.names()
                )
            )
            // If proceed throws an IOException, it propagates to the caller and no response line
            // is logged.
            val response = chain.proceed(request)
            val t2 = System.nanoTime()
            Logger.d("OKHTTP", String.format(
                    "Received response for %s in %.1fms%n%s",
                    response.request.url, (t2 - t1) / 1e6, response.headers.names()
                )
            )
            return response
        }
    }


}
