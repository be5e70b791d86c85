/*
 * Stand-in for Google Play services' Api (play-services-games is served by no registry here):
 * an API that a GoogleApiClient is built with.
 */
package com.google.android.gms.common.api;

public final class Api {
}
