/*
 * Stand-in for the missing protocol library com.evneto.khenshin (see README): the device's location, or none.
 */
package com.evneto.khenshin.protocol;

public class GeolocationResponse {
    private MessageType type;
    private Double latitude;
    private Double longitude;
    private Double accuracy;
    public MessageType getType() { return type; }
    public void setType(MessageType type) { this.type = type; }
    public Double getLatitude() { return latitude; }
    public void setLatitude(Double latitude) { this.latitude = latitude; }
    public Double getLongitude() { return longitude; }
    public void setLongitude(Double longitude) { this.longitude = longitude; }
    public Double getAccuracy() { return accuracy; }
    public void setAccuracy(Double accuracy) { this.accuracy = accuracy; }
}
