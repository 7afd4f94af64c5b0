/*
 * String helpers for display: grouping operation ids and trimming nullable text.
 */
package com.evneto.client.util

fun formatOperationId(operationId: String?): String {
    if (operationId == null || operationId.isBlank()) {
        return "-"
    }
    // Only ids of exactly 12 characters are grouped, so "ABCD12345678" becomes "ABCD-1234-5678",
    // while ids of any other length come back unchanged.
    if (operationId.length != 12) {
        return operationId
    }
    val part1 = operationId.substring(0, 4)
    val part2 = operationId.substring(4, 8)
    val part3 = operationId.substring(8, 12)
    return "$part1-$part2-$part3"
}

/**
 * Trims whitespace from both the beginning and the end of the given string.
 * If the input string is null, an empty string is returned.
 * @return The trimmed string.
 */
fun cleanString(value: String?): String = value?.trim() ?: ""

/**
 * Shows a number of seconds as minutes and seconds, so 75 becomes "1:15" and 5 becomes "0:05".
 */
fun formatSecondsToMinutes(seconds: Long): String = "%d:%02d".format(seconds / 60, seconds % 60)
