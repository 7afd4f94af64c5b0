/*
 * Stand-in for the missing protocol library com.evneto.khenshin (see README): how the bank asks for authorization.
 */
package com.evneto.khenshin.protocol;

public enum AuthorizationRequestType {
    MOBILE
}
