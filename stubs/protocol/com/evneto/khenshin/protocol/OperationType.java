/*
 * Stand-in for the missing protocol library com.evneto.khenshin (see README): what a SITE_OPERATION_COMPLETE value is.
 */
package com.evneto.khenshin.protocol;

public enum OperationType {
    BANK_SELECTED,
    ACCOUNT_NUMBER_SELECTED,
    AMOUNT_UPDATED,
    PERSONAL_IDENTIFIER
}
