// Stand-in for Google Play services location (com.google.android.gms:play-services-location), a device service
// that cannot run here; it answers from Android's own LocationManager. This file: the answer of a settings check that passed.
package com.google.android.gms.location;

public class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
