// Stand-in for the MoPub SDK error codes (the stand-in ads never fail, so none is ever passed).
package com.mopub.mobileads;

public enum MoPubErrorCode {
    /**
     * MoPub defines many more codes; only NO_FILL exists here.
     */
    NO_FILL
}
