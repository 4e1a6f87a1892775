/*
 * Stand-in for the Facebook audience SDK's ad type (ads are not served here).
 */
package com.facebook.ads;

public interface Ad {
}
