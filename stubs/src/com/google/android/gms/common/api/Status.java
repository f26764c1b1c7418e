// Stand-in for Google Play services' Status (not served): the outcome of a Play services call.
// Play services are not rebuilt here; nothing in the app produces one.
package com.google.android.gms.common.api;

public final class Status {
}
