// Stand-in for Google Play services location (com.google.android.gms:play-services-location), a device service
// that cannot run here; it answers from Android's own LocationManager. This file: the location request priorities the app asks for.
package com.google.android.gms.location;

public final class Priority {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private Priority() {
    }
}
