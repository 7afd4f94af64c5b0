/*
 * A plain stand-in for the user at the device's biometric sensor, which Robolectric does not have
 * (see README). It tells the system that a strong biometric or the device credential is enrolled,
 * and answers the prompt that is showing as the user would, through Robolectric's shadows.
 */
package com.evneto.standin

import android.content.Context
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricManager.Authenticators.BIOMETRIC_STRONG
import android.hardware.biometrics.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt

object BiometricUser {
    fun enroll(context: Context) {
        Shadow.extract<ShadowBiometricManager>(context.getSystemService(BiometricManager::class.java)).apply {
            setCanAuthenticate(true)
            setAuthenticatorType(BIOMETRIC_STRONG or DEVICE_CREDENTIAL)
        }
    }

    /** Whether a prompt is waiting for an answer. */
    fun asked(): Boolean = ShadowBiometricPrompt.getCurrentPrompt() != null

    fun accept() = ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()

    fun cancel() = ShadowBiometricPrompt.cancelCurrentSession()
}
