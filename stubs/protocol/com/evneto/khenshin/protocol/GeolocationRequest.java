/*
 * Stand-in for the missing protocol library com.evneto.khenshin (see README): the bank asks for the device's location.
 */
package com.evneto.khenshin.protocol;

public class GeolocationRequest {
    private Boolean mandatory;
    public Boolean getMandatory() { return mandatory; }
    public void setMandatory(Boolean mandatory) { this.mandatory = mandatory; }
}
