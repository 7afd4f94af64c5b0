/*
 * Unit-tests the validation and formatting helpers on plain objects, with no test runner
 * annotation. An EvnetoTranslator with an empty map returns message keys unchanged, so most
 * assertions compare keys. textRulesInOrder passes real templates instead, to show placeholders
 * being filled and which rule wins when several fail.
 */
package com.evneto.client.util

import com.evneto.client.EvnetoTranslator
import com.evneto.khenshin.protocol.DataTable
import com.evneto.khenshin.protocol.DataTableCell
import com.evneto.khenshin.protocol.DataTableRow
import com.evneto.khenshin.protocol.FormItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules that forms and results rest on, without a device. */
class RulesTest {
    private val translator = EvnetoTranslator(emptyMap())

    @Test
    fun rutCheckDigit() {
        // Dots and the dash are optional, and the K check digit is accepted in either case.
        assertTrue(ValidationUtils.isValidRut("12.345.678-5"))
        assertTrue(ValidationUtils.isValidRut("10000013-K"))
        assertTrue(ValidationUtils.isValidRut("10000013k"))
        assertFalse(ValidationUtils.isValidRut("12.345.678-6"))
        assertFalse(ValidationUtils.isValidRut("12345-6"))
        assertEquals("form.validation.error.default.empty", ValidationUtils.validateRut("", translator))
        // By the usual modulo-11 rule, "1-9" has a matching digit (1×2 = 2, 11 − 2 = 9), yet it is
        // rejected, so more than the check digit is tested.
        assertEquals("form.validation.error.rut.invalid", ValidationUtils.validateRut("1-9", translator))
    }

    @Test
    fun textRulesInOrder() {
        // Allows 3 to 6 characters and numeric values from 10 to 500.
        val item = FormItem().apply { minLength = 3.0; maxLength = 6.0; number = true; minValue = 10.0; maxValue = 500.0 }
        val check = { value: String -> ValidationUtils.validateTextField(value, item, EvnetoTranslator(mapOf(
            "form.validation.error.default.minLength.not.met" to "min {{min}}", "form.validation.error.default.maxLength.exceeded" to "max {{max}}",
            "form.validation.error.default.minValue.not.met" to "below {{min}}", "form.validation.error.default.maxValue.exceeded" to "above {{max}}"))) }
        assertEquals("form.validation.error.default.empty", check(""))
        // "12" breaks both the minimum length and the minimum value, and the length message wins.
        // Its template shows 3, not 3.0.
        assertEquals("min 3", check("12"))
        // "1234567" is both too long and above 500, and again the length rule is reported first.
        assertEquals("max 6", check("1234567"))
        assertEquals("form.validation.error.default.number.invalid", check("12a"))
        assertEquals("above 500", check("501"))
        assertEquals("", check("100"))
        val pattern = FormItem().apply { pattern = "[a-z]+"; email = true }
        assertEquals("form.validation.error.default.email.invalid", ValidationUtils.validateTextField("abc", pattern, translator))
        assertEquals("form.validation.error.default.pattern.invalid", ValidationUtils.validateTextField("a@b.cl", pattern, translator))
    }

    @Test
    fun requiredStates() {
        val on = FormItem().apply { requiredState = "on" }
        val off = FormItem().apply { requiredState = "off" }
        // "on" demands a checked box and "off" an unchecked one. An item with no requiredState
        // accepts either.
        assertEquals("form.validation.error.switch.accept.required", ValidationUtils.validateCheckRequiredState(false, on, translator))
        assertEquals("", ValidationUtils.validateCheckRequiredState(true, on, translator))
        assertEquals("form.validation.error.switch.decline.required", ValidationUtils.validateCheckRequiredState(true, off, translator))
        assertEquals("", ValidationUtils.validateCheckRequiredState(true, FormItem(), translator))
    }

    @Test
    fun numbersWhileTyping() {
        // The second argument allows decimals. A trailing point like "12." passes while typing,
        // but a value starting with the point does not.
        assertTrue(ValidationUtils.isValidNumber("-12", false))
        assertFalse(ValidationUtils.isValidNumber("1.5", false))
        assertTrue(ValidationUtils.isValidNumber("12.", true))
        assertFalse(ValidationUtils.isValidNumber(".5", true))
    }

    @Test
    fun errorsShowOnlyAfterTheDelay() {
        // A zero start never shows the error. From 10_000, the error stays hidden at 12_100 and
        // shows at 12_101, so more than 2_100 must pass. An empty error never shows.
        assertFalse(FieldUtils.shouldDisplayError("bad", 0L, 99_999L))
        assertFalse(FieldUtils.shouldDisplayError("bad", 10_000L, 12_100L))
        assertTrue(FieldUtils.shouldDisplayError("bad", 10_000L, 12_101L))
        assertFalse(FieldUtils.shouldDisplayError("", 10_000L, 20_000L))
    }

    @Test
    fun widestTableRowSetsTheColumns() {
        val row = { n: Int -> DataTableRow().apply { cells = Array(n) { DataTableCell() } } }
        // The widest row wins, so rows of 2, 3 and 1 cells give 3. No rows gives 0, and a row with
        // no cells array counts as 0.
        assertEquals(3, FieldUtils.getMaxDataTableCells(DataTable().apply { rows = arrayOf(row(2), row(3), row(1)) }))
        assertEquals(0, FieldUtils.getMaxDataTableCells(DataTable()))
        assertEquals(2, FieldUtils.getMaxDataTableCells(DataTable().apply { rows = arrayOf(DataTableRow(), row(2)) }))
    }

    @Test
    fun textHelpers() {
        // Twelve characters are split into three groups of four. A shorter id comes back
        // unchanged, a blank one becomes "-", and cleanString turns null into "".
        assertEquals("ABCD-1234-5678", formatOperationId("ABCD12345678"))
        assertEquals("short", formatOperationId("short"))
        assertEquals("-", formatOperationId(" "))
        assertEquals("", cleanString(null))
    }
}
