/*
 * Stand-in for the missing protocol library com.evneto.khenshin (see README): the kinds of form item.
 */
package com.evneto.khenshin.protocol;

public enum FormItemTypes {
    CHECKBOX,
    COORDINATES,
    DATA_TABLE,
    GROUPED_LIST,
    HEADER_CHECKBOX,
    IMAGE_CHALLENGE,
    LIST,
    OTP,
    RUT,
    SEPARATOR,
    SWITCH,
    TEXT
}
