package unnamed;

import java.util.Locale;

/**
 * Maps a country's display name, as the country menu shows it, to its lower-case ISO code.
 */
public final class CountryCodes {

	public static String getCountryCode(String name) {
		for (String code : Locale.getISOCountries()) {
			if (new Locale("", code).getDisplayCountry().equals(name)) {
				return code.toLowerCase(Locale.US);
			}
		}
		return "global";
	}
}
