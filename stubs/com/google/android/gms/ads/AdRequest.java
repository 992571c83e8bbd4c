/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest: ad services are not rebuilt here. It carries
 * nothing; only the members the app calls exist.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
