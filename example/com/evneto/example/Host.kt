package com.evneto.example

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.evneto.client.EvnetoOptions
import com.evneto.client.EvnetoResult
import com.evneto.standin.StandInServer

/**
 * What a merchant's app does: it builds EvnetoOptions for its payment server, starts
 * EvnetoActivity with the options and the operation id, and reads the EvnetoResult back.
 */
object Host {
    /** Options pointing at the stand-in server: its URL and its public key. */
    fun options(server: StandInServer): EvnetoOptions.Builder =
        EvnetoOptions.Builder().serverUrl(server.url).serverPublicKey(server.publicKey)

    fun start(options: EvnetoOptions, operationId: String): ActivityScenario<Activity> =
        ActivityScenario.launchActivityForResult(
            Intent().setClassName(ApplicationProvider.getApplicationContext(), "com.evneto.client.EvnetoActivity")
                .putExtra("evnetoOptionsExtra", options)
                .putExtra("evnetoOperationIdExtra", operationId)
        )

    /** Whether the activity has ended, handing its result back. */
    fun finished(activity: ActivityScenario<Activity>): Boolean {
        if (activity.state == Lifecycle.State.DESTROYED) return true
        var finishing = false
        activity.onActivity { finishing = it.isFinishing }
        return finishing
    }

    /** The result the activity handed back, once it has finished. */
    fun result(activity: ActivityScenario<Activity>): EvnetoResult? =
        activity.result.resultData?.getSerializableExtra("evnetoResultExtra") as EvnetoResult?
}
