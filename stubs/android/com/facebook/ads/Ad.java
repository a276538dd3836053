// Stand-in for Facebook Audience Network's Ad (not served by any registry): the type the ad
// callbacks pass back.
package com.facebook.ads;

public interface Ad {
}
