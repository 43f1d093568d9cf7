// Stand-in for the Mobile Ads SDK, which no reachable registry serves as a jar. It contacts nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
