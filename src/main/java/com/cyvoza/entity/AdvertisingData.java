/*
 * Holds two nullable strings, a picture URL and a web URL, with plain getters and setters; the
 * fields are public, so callers can also skip the accessors.
 */
package com.cyvoza.entity;

public class AdvertisingData {

    public String advertisingPicURL = null;
    public String advertisingWebURL = null;




    public String getAdvertisingPicURL() {
        return advertisingPicURL;
    }

    public void setAdvertisingPicURL(String advertisingPicURL) {
        this.advertisingPicURL = advertisingPicURL;
    }

    public String getAdvertisingWebURL() {
        return advertisingWebURL;
    }

    public void setAdvertisingWebURL(String advertisingWebURL) {
        this.advertisingWebURL = advertisingWebURL;
    }
}
