/*
 * Keeps form field values in an encrypted preferences file, and keeps per-bank "remember form"
 * flags in plain app preferences. The encrypted file's name is a random UUID stored in those plain
 * preferences. The public save, load and delete methods either open the encrypted file at once,
 * when the caller says authentication already happened, or first show a biometric or
 * device-credential prompt and do the work in its success callback. Stored keys join the bank
 * string and a field ID, so the same field ID under two banks never collides. Callers get the form
 * ID back through doNotLoadForm once a save or load finishes, or when the prompt reports a
 * failure.
 */
package com.evneto.client.util

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.biometric.BiometricPrompt
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.evneto.client.keyboard.FieldUpdater
import com.evneto.khenshin.protocol.FormRequest
import java.util.UUID

/**
 * Holds no instance state: everything lives in the companion object and is persisted in the two
 * preferences files.
 */
class PreferencesManager {

    companion object {
        /**
         * Plain, unencrypted file holding the encrypted file's name and the remember-form flags.
         */
        private const val PREFERENCES_NAME = "evneto_preferences"
        /**
         * Key under which the generated encrypted-file name is stored in the plain preferences.
         */
        private const val SECURE_PREFERENCES_FILENAME = "evneto_secure_preferences_filename"

        private fun sharedPreferences(context: Context): SharedPreferences =
            context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

        /**
         * Builds the master key on every call. Because it requires user authentication within the
         * last 300 seconds, opening or reading the file outside that window fails. The public
         * methods answer that failure in their catch blocks by prompting again.
         */
        private fun getSecureSharedPreferences(context: Context): SharedPreferences {
            val masterKey =
                MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .setUserAuthenticationRequired(true, 5 * 60) // Five minutes
                    .build()
            // AES256_SIV is deterministic, so the same key name always maps to the same stored
            // entry. Values use AES256_GCM.
            return EncryptedSharedPreferences.create(
                context,
                getSecurePreferencesFilename(context),
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        }

        /**
         * Returns the stored filename. On first use, or after deleteSecurePreferencesFilename, no
         * name is stored, so it creates a random UUID and persists it. An empty stored value
         * counts as absent.
         */
        private fun getSecurePreferencesFilename(context: Context): String {
            var filename =
                sharedPreferences(context).getString(SECURE_PREFERENCES_FILENAME, "") ?: ""
            if (filename.isEmpty()) {
                filename = UUID.randomUUID().toString()
                val editor = sharedPreferences(context).edit()
                editor.putString(SECURE_PREFERENCES_FILENAME, filename)
                // apply writes to disk in the background, but the in-memory value changes at once,
                // so a second call in the same process gets the same name.
                editor.apply()
            }
            Logger.d("AUTH", "will use filename=${filename}")

            return filename
        }

        /**
         * After removal the next getSecurePreferencesFilename generates a new UUID. Values saved
         * under the old name are then no longer read.
         */
        internal fun deleteSecurePreferencesFilename(context: Context) {
            val editor = sharedPreferences(context).edit()
            editor.remove(SECURE_PREFERENCES_FILENAME)
            editor.apply()
        }

        private fun promptInfo(
            biometricAuthTitle: String,
            biometricAuthSubtitle: String
        ): BiometricPrompt.PromptInfo {
            // Allowing DEVICE_CREDENTIAL alongside BIOMETRIC_STRONG lets users without enrolled
            // biometrics authenticate with their screen lock, so no negative button is set.
            return BiometricPrompt.PromptInfo.Builder()
                .setAllowedAuthenticators(BIOMETRIC_STRONG or DEVICE_CREDENTIAL)
                .setTitle(biometricAuthTitle)
                .setSubtitle(biometricAuthSubtitle)
                .build()
        }

        private fun biometricPrompt(
            context: Context,
            onSuccess: () -> Unit,
            onError: () -> Unit = {}
        ): BiometricPrompt {
            // The context must be a FragmentActivity. Callbacks run on the main thread through the
            // main executor.
            return BiometricPrompt(
                context as FragmentActivity,
                ContextCompat.getMainExecutor(context),
                object : BiometricPrompt.AuthenticationCallback() {
                    // Runs on unrecoverable errors and on cancellation, including the user
                    // dismissing the prompt. It forwards to onError, which does nothing unless a
                    // caller supplies one.
                    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                        super.onAuthenticationError(errorCode, errString)
                        // Don't do anything with this error
                        onError()
                    }

                    @RequiresApi(Build.VERSION_CODES.R)
                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                        super.onAuthenticationSucceeded(result)
                        // If onSuccess throws, for example because the encrypted file cannot be
                        // opened, the stored filename is discarded so the next attempt starts with
                        // a new, empty file. onError is not called in this case.
                        try {
                            onSuccess()
                        } catch (t: Throwable) {
                            // There's something wrong with the saved preferences...
                            // Simply delete and start anew
                            deleteSecurePreferencesFilename(context)
                        }
                    }

                    // Runs for each rejected attempt, such as an unrecognised fingerprint, while
                    // the prompt stays open. So onError can run several times before a later
                    // success.
                    override fun onAuthenticationFailed() {
                        super.onAuthenticationFailed()
                        // Don't do anything with this error
                        onError()
                    }
                }
            )
        }

        /**
         * Saves every entry of formValues under the bank's prefix. The flag and callbacks belong
         * to the caller, which keeps the authenticated state across calls.
         */
        fun saveForm(
            context: Context,
            formRequest: FormRequest,
            formValues: SnapshotStateMap<String, String>,
            hasAskedAuthentication: Boolean,
            setHasAskedAuthentication: () -> Unit,
            doNotLoadForm: (String) -> Unit,
            biometricAuthTitle: String,
            biometricAuthSubtitle: String,
            bank: String
        ) {
            try {
                // Opens the encrypted file directly, relying on the five-minute key window from an
                // earlier prompt. If the window has passed, the throw lands in the catch block
                // below.
                if (hasAskedAuthentication) {
                    internalSaveForm(
                        context,
                        formRequest,
                        formValues,
                        bank,
                        doNotLoadForm
                    )
                } else {
                    // On success the caller's flag is set first, so later calls skip the prompt.
                    // On an error or a rejected attempt, the form ID goes to doNotLoadForm.
                    biometricPrompt(
                        context,
                        {
                            setHasAskedAuthentication()
                            internalSaveForm(
                                context,
                                formRequest,
                                formValues,
                                bank,
                                doNotLoadForm
                            )
                        },
                        {
                            // upon failure
                            doNotLoadForm(formRequest.id.toString())
                        }
                    ).authenticate(promptInfo(biometricAuthTitle, biometricAuthSubtitle))
                }
            } catch (e: Throwable) {
                // There's something wrong with the saved preferences...
                // Ask for authentication again
                biometricPrompt(
                    context,
                    {
                        // This retry prompt has no failure callback, so cancelling it never calls
                        // doNotLoadForm. Success here also does not call
                        // setHasAskedAuthentication.
                        internalSaveForm(
                            context,
                            formRequest,
                            formValues,
                            bank,
                            doNotLoadForm
                        )
                    }
                ).authenticate(promptInfo(biometricAuthTitle, biometricAuthSubtitle))
            }
        }

        internal fun internalSaveForm(
            context: Context,
            formRequest: FormRequest,
            formValues: SnapshotStateMap<String, String>,
            bank: String,
            doNotLoadForm: (String) -> Unit
        ) {
            Logger.d("FORMS", "will attempt to save form")
            val preferences = getSecureSharedPreferences(context)
            val editor = preferences.edit()
            // Each key is bank, a hyphen, then the field key. For example, bank "bankA" and field
            // "user" give "bankA-user". Other entries already in the file are kept.
            formValues.forEach { editor.putString("${bank}-${it.key}", it.value) }
            editor.apply()
            // Called after a successful save as well as on prompt failure, so the caller hears
            // about the form ID either way.
            doNotLoadForm(formRequest.id.toString())
            Logger.d("FORMS", "form saved")
        }

        /**
         * Fills the current form's fields from saved values, behind the same authenticate-or-skip
         * logic as saveForm. Unlike saveForm's retry, its catch-path prompt also reports failure
         * through doNotLoadForm.
         */
        fun loadSavedForm(
            context: Context,
            formRequest: FormRequest,
            hasAskedAuthentication: Boolean,
            setHasAskedAuthentication: () -> Unit,
            bank: String,
            doNotLoadForm: (String) -> Unit,
            fieldUpdaters: Map<String, FieldUpdater>,
            biometricAuthTitle: String,
            biometricAuthSubtitle: String
        ) {
            try {
                if (hasAskedAuthentication) {
                    // Relies on the key still being inside its authentication window, as in
                    // saveForm.
                    internalLoadSavedForm(context, formRequest, bank, fieldUpdaters, doNotLoadForm)
                } else {
                    biometricPrompt(
                        context,
                        {
                            // Marks the caller as authenticated before reading, so later loads and
                            // saves in the window skip the prompt.
                            setHasAskedAuthentication()
                            internalLoadSavedForm(
                                context,
                                formRequest,
                                bank,
                                fieldUpdaters,
                                doNotLoadForm
                            )
                        },
                        {
                            // upon failure
                            doNotLoadForm(formRequest.id.toString())
                        }
                    ).authenticate(promptInfo(biometricAuthTitle, biometricAuthSubtitle))
                }
            } catch (e: Throwable) {
                // There's something wrong with the saved preferences...
                // Ask for authentication again
                biometricPrompt(
                    context = context,
                    onSuccess = {
                        internalLoadSavedForm(
                            context,
                            formRequest,
                            bank,
                            fieldUpdaters,
                            doNotLoadForm
                        )
                    },
                    {
                        // upon failure
                        doNotLoadForm(formRequest.id.toString())
                    }
                ).authenticate(promptInfo(biometricAuthTitle, biometricAuthSubtitle))
            }
        }

        private fun internalLoadSavedForm(
            context: Context,
            formRequest: FormRequest,
            bank: String,
            fieldUpdaters: Map<String, FieldUpdater>,
            doNotLoadForm: (String) -> Unit
        ) {
            Logger.d("FORMS", "will attempt to load form")
            val preferences = getSecureSharedPreferences(context)


            // Only IDs listed in formRequest.items are looked up; stored values for other fields
            // are left unread.
            formRequest.items.forEach {
                val value =
                    preferences.getString("${bank}-${it.id}", "") ?: ""
                // Missing keys read as "", and values that are only whitespace count as empty too,
                // so neither overwrites a field. Fields without an updater, or whose setText is
                // null, are skipped.
                if (value.trim().isNotEmpty()) {
                    fieldUpdaters[it.id]?.let { fieldUpdater ->
                        fieldUpdater.setText?.let { setText ->
                            setText(value)
                        }
                    }
                }
            }
            // Reached only if every read succeeded, since a throw above goes to the caller's catch
            // block instead.
            doNotLoadForm(formRequest.id.toString())
            Logger.d("FORMS", "form loaded")
        }

        /**
         * Neither path calls setHasAskedAuthentication or any failure callback, so a cancelled or
         * failed prompt does nothing.
         */
        fun deleteSavedForm(
            context: Context,
            formRequest: FormRequest,
            hasAskedAuthentication: Boolean,
            bank: String,
            biometricAuthTitle: String,
            biometricAuthSubtitle: String
        ) {
            try {
                if (hasAskedAuthentication) {
                    internalDeleteSavedForm(context, formRequest, bank)
                } else {
                    biometricPrompt(
                        context,
                        {
                            internalDeleteSavedForm(context, formRequest, bank)
                        }
                    ).authenticate(promptInfo(biometricAuthTitle, biometricAuthSubtitle))
                }
            } catch (e: Throwable) {
                // There's something wrong with the saved preferences...
                // Ask for authentication again
                biometricPrompt(
                    context,
                    {
                        internalDeleteSavedForm(context, formRequest, bank)
                    }
                ).authenticate(promptInfo(biometricAuthTitle, biometricAuthSubtitle))
            }
        }

        private fun internalDeleteSavedForm(context: Context, formRequest: FormRequest, bank: String) {
            Logger.d("FORMS", "will attempt to delete form")
            // Opening the file here needs the same recent authentication as saving and loading.
            val preferences = getSecureSharedPreferences(context)
            val editor = preferences.edit()
            // Removes only keys for the items in this request under this bank's prefix; values for
            // other banks stay.
            formRequest.items.forEach {
                editor.remove("${bank}-${it.id}")
            }
            // Removing a key that was never stored has no effect.
            editor.apply()
            Logger.d("FORMS", "form deleted")
        }

        fun isFormRemembered(
            context: Context,
            bank: String,
            defaultValue: Boolean = false
        ) : Boolean {
            // An empty bank always yields false, whatever defaultValue is.
            if (bank.isEmpty()) return false
            // defaultValue is returned when no flag has been stored for this bank yet.
            return sharedPreferences(context).getBoolean(
                "remember-form-${bank}",
                defaultValue
            )
        }

        /**
         * Written to the plain preferences, so it needs no authentication. isFormRemembered reads
         * the same key.
         */
        fun setRememberForm(context: Context, bank: String, value: Boolean) {
            val editor = sharedPreferences(context).edit()
            editor.putBoolean("remember-form-${bank}", value)
            editor.apply()
        }

    }

}
