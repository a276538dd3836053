// Stand-in for Facebook Audience Network's AdError (not served by any registry). The house ads of
// these stand-ins always load, so no error is ever made.
package com.facebook.ads;

public class AdError {
}
