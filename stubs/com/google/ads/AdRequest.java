// Stand-in for a class of the outside ads SDK (com.google.ads), not part of this project.
package com.google.ads;

/**
 * A request for an ad, passed to AdView.loadAd.
 */
public class AdRequest {
}
