// Stand-in for the Facebook Audience Network SDK (no ad server here): any ad object.
package com.facebook.ads;

/**
 * Declares no methods in this stub, unlike the SDK's Ad, which declares destroy().
 */
public interface Ad {
}
