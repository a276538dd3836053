// Stand-in for AdMob's AdRequest (not served by any registry): an empty request; the house ads of
// these stand-ins need no targeting.
package com.google.android.gms.ads;

public class AdRequest {

    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
