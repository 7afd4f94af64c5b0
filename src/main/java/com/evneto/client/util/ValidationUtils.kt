/*
 * Checks values typed into form fields. validateTextField, validateRut and
 * validateCheckRequiredState run the lower-level checks in a fixed order and return the translated
 * message of the first one that fails, or an empty string when the value passes. Length and value
 * limits come from the FormItem as nullable doubles, where null or 0.0 means no limit, and {{min}}
 * or {{max}} in a message is replaced by the limit.
 */
package com.evneto.client.util

import com.evneto.client.EvnetoTranslator
import com.evneto.khenshin.protocol.FormItem
import java.util.regex.Pattern

object ValidationUtils {

    /**
     * Validates a string to check if it is a valid email address.
     *
     * @param email The string to validate.
     * @return `true` if the string is a valid email address, `false` otherwise.
     */
    fun isValidEmail(email: String): Boolean {
        // The lookahead rejects a leading dot or hyphen, a dot or hyphen just before @,
        // consecutive dots and lengths of 255 or more; the domain must not start with a hyphen or
        // have one right before a dot, and it ends in 2 to 15 letters.
        val emailRegex = Pattern.compile(
            "^(?!(^[.-].*|[^@]*[.-]@|.*\\.{2,}.*)|^.{254}.)" +
                    "([a-zA-Z0-9!#\$%&'*+/=?^_`{|}~.-]+@)(?!-.*|.*-\\.)([a-zA-Z0-9-]{1,63}\\.)+" +
                    "[a-zA-Z]{2,15}\$",
            Pattern.CASE_INSENSITIVE
        )
        val matcher = emailRegex.matcher(email)
        return matcher.find()
    }

    /**
     * Validates a string to check if it is a valid RUT (Chilean individual taxpayer identification number).
     *
     * @param rut The string to validate.
     * @return `true` if the string is a valid RUT, `false` otherwise.
     */
    fun isValidRut(rut: String): Boolean {
        if (rut.isEmpty()) {
            return false
        }

        // The last character is the check digit, lowercased so that "K" equals the "k" that
        // getVerificationDigit returns; dots and hyphens in the body are dropped, so
        // "12.345.678-5" gives body "12345678" and check digit "5".
        val lastDigit = rut.last().toString().lowercase()
        val body = rut.dropLast(1).filter { it.isDigit() }
        // An empty body, or one too large for Int, gives null and the RUT is rejected.
        val integer = body.toIntOrNull()

        if (integer != null) {
            val expectedVerification = getVerificationDigit(integer)

            if (body.length !in 7..9 || expectedVerification != lastDigit) {
                return false
            }
            return true
        }
        return false
    }

    /**
     * Checks if the length of a string meets a minimum length requirement.
     *
     * @param value The string to validate.
     * @param minLength The minimum required length.
     * @return `true` if the length of the string is greater than or equal to the minimum length, `false` otherwise.
     */
    fun validMinLength(value: String, minLength: Double?): Boolean {
        // A limit of null or 0.0 disables the check; the length is compared with the double
        // directly, so a limit of 5.0 accepts 5 characters.
        return minLength == null || minLength == 0.0 || value.length >= minLength
    }

    /**
     * Checks if the length of a string does not exceed a maximum length limit.
     *
     * @param value The string to validate.
     * @param maxLength The maximum allowed length.
     * @return `true` if the length of the string is less than or equal to the maximum length, `false` otherwise.
     */
    fun validMaxLength(value: String, maxLength: Double?): Boolean {
        return maxLength == null || maxLength == 0.0 || value.length <= maxLength
    }

    /**
     * Validates if a number is greater than or equal to a minimum value.
     *
     * @param number The number to validate.
     * @param minValue The minimum value for validation.
     * @return `true` if the number has a valid minimum value, `false` otherwise.
     */
    fun validMinValue(number: Double, minValue: Double?): Boolean {
        // As with the length checks, a null or 0.0 bound accepts any number; both bounds are
        // inclusive.
        return minValue == null || minValue == 0.0 || number >= minValue
    }

    /**
     * Validates if a number is less than or equal to a maximum value.
     *
     * @param number The number to validate.
     * @param maxValue The maximum value for validation.
     * @return `true` if the number has a valid maximum value, `false` otherwise.
     */
    fun validMaxValue(number: Double, maxValue: Double?): Boolean {
        return (maxValue == null || maxValue == 0.0) || number <= maxValue
    }

    /**
     * Calculates the verification digit for a RUT.
     *
     * @param rut The integer representing the RUT body (without the last digit).
     * @return The correct verification digit for the given RUT.
     */
    private fun getVerificationDigit(rut: Int): String {
        // Weights the digits from the right by 9, 8, 7, 6, 5, 4 cyclically, keeping the sum modulo
        // 11 from a start of 1; s minus 1 is the digit, and s of 0 gives "k". For 12345678, s runs
        // 7, 8, 6, 3, 1, 2, 9, 6, giving "5".
        var m = 0
        var s = 1
        var tempRut = rut
        while (tempRut != 0) {
            s = (s + tempRut % 10 * (9 - m++ % 6)) % 11
            tempRut /= 10
        }
        return if (s != 0) (s - 1).toString() else "k"
    }

    /**
     * Validates the check required state for a boolean value.
     *
     * This function checks if the provided boolean value meets the requirements
     * specified in the `FormItem`. If the requirement is not met, it returns a human-readable error message.
     *
     * @param isChecked The boolean value to validate.
     * @param formItem The `FormItem` containing the requirement specification.
     * @return A validation error message if the check state is not met; otherwise, an empty string.
     */
    fun validateCheckRequiredState(
        isChecked: Boolean,
        formItem: FormItem,
        translator: EvnetoTranslator,
    ): String {
        // Only "on" and "off" impose a state; any other requiredState, including null, accepts
        // both checked and unchecked.
        if (formItem.requiredState == "on" && !isChecked) {
            return translator.t("form.validation.error.switch.accept.required")
        }
        if (formItem.requiredState == "off" && isChecked) {
            return translator.t("form.validation.error.switch.decline.required")
        }
        return ""
    }

    /**
     * Checks if a string represents a valid number.
     *
     * @param string The string to check.
     * @param decimals Whether to include decimal numbers.
     * @return `true` if the string is a valid number, `false` otherwise.
     */
    fun isValidNumber(string: String, decimals: Boolean): Boolean {
        // Both patterns must match the whole string: an optional leading minus and at least one
        // digit before any dot. With decimals, "12." and "-3.5" pass but ".5" does not.
        return when (decimals) {
            true -> Regex(REGEX_DECIMAL_NUMBER).matches(string)
            else -> Regex(REGEX_NUMBER).matches(string)
        }
    }

    fun validateTextField(value: String, formItem: FormItem, translator: EvnetoTranslator): String {
        if (value.isEmpty()) {
            return translator.t("form.validation.error.default.empty")
        }

        // The limit is printed as an integer, so a minLength of 5.0 appears as "5"; a null limit
        // never reaches here because validMinLength accepts it.
        if (!validMinLength(value, formItem.minLength)) {
            return translator.t("form.validation.error.default.minLength.not.met").replace(
                "{{min}}", formItem.minLength?.toInt().toString()
            )
        }

        if (!validMaxLength(value, formItem.maxLength)) {
            return translator.t("form.validation.error.default.maxLength.exceeded").replace(
                "{{max}}", formItem.maxLength?.toInt().toString()
            )
        }

        if (formItem.email == true && !isValidEmail(value)) {
            return translator.t("form.validation.error.default.email.invalid")
        }

        // The pattern has to match the entire value, as String.matches requires a full match.
        if (!FieldUtils.isEmpty(formItem.pattern) && !value.matches(Regex(formItem.pattern))
        ) {
            return translator.t("form.validation.error.default.pattern.invalid")
        }

        if (formItem.number == true) {
            try {
                val parsedValue = value.toDouble()
                if (!validMinValue(parsedValue, formItem.minValue)) {
                    return translator.t("form.validation.error.default.minValue.not.met").replace(
                        "{{min}}",
                        formItem.minValue?.toInt().toString()
                    )
                }

                if (!validMaxValue(parsedValue, formItem.maxValue)) {
                    return translator.t("form.validation.error.default.maxValue.exceeded").replace(
                        "{{max}}",
                        formItem.maxValue?.toInt().toString()
                    )
                }
            } catch (e: NumberFormatException) {
                return translator.t("form.validation.error.default.number.invalid")
            }
        }
        return ""
    }

    fun validateRut(value: String, translator: EvnetoTranslator): String {
        // Empty input gets the generic empty message rather than the RUT-specific one.
        if (value.isEmpty()) {
            return translator.t("form.validation.error.default.empty")
        }

        if (!isValidRut(value)) {
            return translator.t("form.validation.error.rut.invalid")
        }

        return ""
    }
}

private const val REGEX_DECIMAL_NUMBER = "^-?\\d+(\\.\\d*)?\$"
private const val REGEX_NUMBER = "^-?\\d+\$"
