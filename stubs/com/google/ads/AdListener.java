// Stand-in for an interface of the outside ads SDK (com.google.ads), not part of this project.
package com.google.ads;

/**
 * Told when an AdView has received an ad.
 */
public interface AdListener {
	void onReceiveAd(AdView ad);
}
