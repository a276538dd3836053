/*
 * Builds the ad request used for every express ad load, a plain AdRequest with no extra options
 * set.
 */
package unnamed;

import com.google.android.gms.ads.AdRequest;

public class AdRequests {

	private static final String[] testDeviceHashes = new String[] {
			"0A1704630FAEB7475AA3DB2B4D9D0842",
			"BECA8ADA87BA027ACBA043AF8A24350D",
			"08125860F48C7E331C07E8D47C0777F6",
			"9C306C19D60EF6B75731BD6F2E6DCFBE",
			"D603D96167CF66CD3969AE1A12DD7EAD",
	};

	public static AdRequest buildAdRequest() {
		return new AdRequest.Builder().build();
	}
}
