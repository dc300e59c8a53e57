// Stand-in for Google Mobile Ads' AdRequest (an ad service is not rebuilt here): called members only.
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
