/*
 * Picks Compose keyboard options and password masking for an input field from a FormItem's flags,
 * and adds helpers for blank checks, Base64 image decoding, table width and error timing.
 * getKeyboardOptions and getVisualTransformation read the same nullable secure flag, and
 * getKeyboardOptions asks getImeAction whether the key shows Next or Done. shouldDisplayError
 * needs the caller to pass the time of the last edit and the current time on the same clock.
 */
package com.evneto.client.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import com.evneto.khenshin.protocol.DataTable
import com.evneto.khenshin.protocol.FormItem

class FieldUtils {

    companion object {
        fun getKeyboardOptions(formItem: FormItem, hasNext: Boolean): KeyboardOptions {
            // The flags are nullable Booleans, so only an explicit true picks a branch and null
            // acts as false. Secure is checked first, so a secure email field gets a plain
            // Password keyboard, and decimal is ignored for secure numbers.
            if (formItem.secure == true) {
                if (formItem.number == true) {
                    return KeyboardOptions(
                        capitalization = KeyboardCapitalization.None,
                        autoCorrect = false,
                        keyboardType = KeyboardType.NumberPassword,
                        imeAction = getImeAction(hasNext)
                    )
                } else {
                    return KeyboardOptions(
                        capitalization = KeyboardCapitalization.None,
                        autoCorrect = false,
                        keyboardType = KeyboardType.Password,
                        imeAction = getImeAction(hasNext)
                    )
                }
            } else if (formItem.number == true) {
                return KeyboardOptions(
                    capitalization = KeyboardCapitalization.None,
                    autoCorrect = false,
                    keyboardType = if (formItem.decimal == true) KeyboardType.Decimal else KeyboardType.Number,
                    imeAction = getImeAction(hasNext)
                )
            } else if (formItem.email == true) {
                return KeyboardOptions(
                    capitalization = KeyboardCapitalization.None,
                    autoCorrect = false,
                    keyboardType = KeyboardType.Email,
                    imeAction = getImeAction(hasNext)
                )
            } else {
                // No keyboardType is given here, so the KeyboardOptions default type applies.
                return KeyboardOptions(
                    capitalization = KeyboardCapitalization.None,
                    autoCorrect = false,
                    imeAction = getImeAction(hasNext)
                )
            }
        }

        fun getImeAction(hasNext: Boolean): ImeAction = when {
            hasNext -> ImeAction.Next
            else -> ImeAction.Done
        }

        fun getVisualTransformation(formItem: FormItem, passwordVisible: Boolean = false): VisualTransformation {
            return when {
                // Masking applies only to secure items, and passing passwordVisible as true shows
                // their text unmasked.
                formItem.secure == true && !passwordVisible -> PasswordVisualTransformation()
                else -> VisualTransformation.None
            }
        }

        // Blank means every character is a control character or space.
        fun isEmpty(string: String?): Boolean {
            // Null also counts as empty.
            return string == null || string.trim { it <= ' ' }.isEmpty()
        }

        fun String.toBitmap(): Bitmap {
            // The whole decoded array is handed to BitmapFactory.
            val imageBytes = Base64.decode(this, Base64.DEFAULT)
            return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        }

        fun getMaxDataTableCells(dataTable: DataTable): Int {
            return when {
                dataTable.rows.isNullOrEmpty() -> 0
                // Rows with 2, 3 and 1 cells give 3. A null or empty row list, or rows whose cells
                // are all null or empty, give 0.
                dataTable.rows.all { it.cells.isNullOrEmpty() } -> 0
                else -> dataTable.rows?.maxOfOrNull { it.cells?.size ?: 0 } ?: 0
            }
        }

        // An error is shown only once more than 2100 ms have passed since the last edit.
        fun shouldDisplayError(error: String, lastModificationTime: Long, currentTime: Long): Boolean {
            return when {
                // An empty error message or a modification time of 0 always hides the error. With
                // an edit at 10000, the error shows only once currentTime exceeds 12100, and at
                // exactly 12100 it stays hidden.
                error.isEmpty() -> false
                lastModificationTime == 0L -> false
                lastModificationTime + 2100 < currentTime -> true
                else -> false
            }
        }
    }
}
