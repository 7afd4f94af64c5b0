/*
 * Stand-in for the missing protocol library com.evneto.khenshin (see README): the merchant being paid.
 */
package com.evneto.khenshin.protocol;

public class Merchant {
    private String name;
    private String logo;
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
}
