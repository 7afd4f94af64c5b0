/*
 * Shows a countdown dialog that warns of an inactive session, driven by one Compose state pair of
 * open and countdown. A LaunchedEffect keyed on the countdown ticks it down once per second and
 * opens the dialog when a quarter of the timeout remains. It closes the dialog when the countdown
 * reaches zero. The confirm button passes both state setters to continueAction.
 */
package com.evneto.client.ui.components

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.evneto.client.ui.theme.LocalDimensions
import com.evneto.client.ui.theme.dimens
import com.evneto.client.util.SvgAsyncImage
import com.evneto.client.util.formatSecondsToMinutes
import kotlinx.coroutines.delay

@SuppressLint("StateFlowValueCalledInComposition")
@Composable
fun InactivityModal(
    timeout: Long,
    title: String,
    continueText: String,
    warningText: String,
    buttonText: String,
    openDefault: Boolean = false
) {
    var open by remember { mutableStateOf(openDefault) }
    // Holds the remaining time in seconds, starting at timeout, and is read by the effect and by
    // the dialog's countdown text.
    var countdown by remember { mutableLongStateOf(timeout) }

    // Keyed on countdown, so every change of the countdown restarts this effect.
    LaunchedEffect(countdown) {
        // Integer division sets the warning point: timeout 60 opens the dialog once countdown is
        // 15 or less, which is after 45 ticks.
        if(countdown <= timeout / 4  && !open) {
            open = true
        }
        val interval = 1000L
        // This starts at zero on every restart, because each decrement changes the key and the
        // effect is cancelled at its next delay.
        var inactiveTime = 0L
        // Converts a quarter of the timeout from seconds to milliseconds, so timeout 60 gives
        // 15000.
        val maxInactive = timeout * 1000 / 4

        while(inactiveTime < maxInactive && countdown > 0) {
            delay(interval)
            inactiveTime += interval
            if (inactiveTime >= maxInactive){
                // coerceAtLeast keeps the value positive for timeouts under 4: timeout 3 gives 3/4
                // = 0, which becomes 1; coerceAtMost keeps it falling, so it reaches 0.
                countdown = ( timeout / 4).coerceAtLeast(1).coerceAtMost(countdown - 1)
            }else{
                --countdown
            }

        }
        // Reached after the tick that takes countdown from 1 to 0, which ends the loop and hides
        // the dialog.
        if (countdown <= 0){
            open = false
        }
    }

    // The continue button starts the countdown again from the full timeout and closes the dialog.
    fun continueAction(setCountdown: (Long) -> Unit, setOpen: (Boolean) -> Unit) {
        setCountdown(timeout)
        setOpen(false)
    }

    if(open) {
        // The dialog exists only while open is true, so the toggle in onDismissRequest always
        // closes it.
        AlertDialog(
            onDismissRequest = { open = !open },
            confirmButton = {
                MainButtonComponent(
                    buttonText,
                    true,
                    colors = ButtonDefaults.buttonColors(
                        MaterialTheme.colorScheme.primary,
                        MaterialTheme.colorScheme.onPrimary
                    ),
                    onClick = { continueAction({ countdown = it },{open = it}) }
                )
            },
            title = {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = title,
                        textAlign = TextAlign.Center
                    )
                }
            },
            text = {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ){
                    Text(text = "$continueText \n$warningText", textAlign = TextAlign.Center)
                    Spacer(Modifier.height(LocalDimensions.current.dpExtraMedium))
                    SvgAsyncImage(url = "https://assets.example/img/ufo.svg")
                    // Redraws each second because countdown is Compose state.
                    Text(
                        text = formatSecondsToMinutes(countdown),
                        modifier = Modifier.padding(top = LocalDimensions.current.dpExtraSmall),
                        style = MaterialTheme.typography.bodyLarge
                    )
                }

            },
            shape = RoundedCornerShape(MaterialTheme.dimens.dpModeratelySmall)
        )
    }
}

@Preview(showBackground = true)
@Composable
fun InactivityModalComponentPreview() {
    val title = "¿Sigues ahí?"
    val continueText = "Continua con tu pago, "
    val warningText = "¡La sesión está a punto de cerrarse!"
    val button = "Continuar pago"
    // With timeout 4, maxInactive is 1000 ms, so the first tick takes the reset branch and sets
    // countdown to 1.
    InactivityModal(timeout = 4, title = title, continueText = continueText, warningText = warningText, buttonText = button, openDefault = true)
}
