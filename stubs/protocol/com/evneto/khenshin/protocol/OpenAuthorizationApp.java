/*
 * Stand-in for the missing protocol library com.evneto.khenshin (see README): the server asks the client to open the bank's authorization app.
 */
package com.evneto.khenshin.protocol;

public class OpenAuthorizationApp {
    private Data data;
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Data {
        private Android android;
        public Android getAndroid() { return android; }
        public void setAndroid(Android android) { this.android = android; }
    }

    public static class Android {
        private String packageName;
        public String getPackageName() { return packageName; }
        public void setPackageName(String packageName) { this.packageName = packageName; }
    }
}
