// Stand-in for the StartApp SDK's ad type, as the ad listener receives it: holds nothing.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
