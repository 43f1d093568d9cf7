// Stand-in for the Fabric SDK, which no reachable registry serves. It starts no kit and contacts nothing.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    public static void with(Context context, Crashlytics... kits) {
    }
}
