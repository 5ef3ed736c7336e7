// Stands in for Facebook Audience Network's Ad (com.facebook.ads), which no registry serves: what
// the listeners are told about.
package com.facebook.ads;

public interface Ad {
}
