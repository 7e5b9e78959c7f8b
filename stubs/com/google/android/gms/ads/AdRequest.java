// Stand-in for Google Mobile Ads' ad request, which no registry reached here serves. It carries
// nothing: the stand-in ads load no content.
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
