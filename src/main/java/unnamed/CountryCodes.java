/*
 * Holds a fixed list of eleven CountryPhoneInfo entries for phone entry. Each entry has a
 * two-letter code, a display name, a flag, two dialing prefixes, a digit count and an example
 * number, and in every entry the digit count equals the example number's length.
 */
package unnamed;

import java.util.List;

public abstract class CountryCodes {
    /**
     * The order of this list matters, because ActivityDialogClickListener uses a dialog position
     * as an index into it.
     */
    public static final List countries = ArraysUtilsKt.listOf(new CountryPhoneInfo[]{new CountryPhoneInfo("AR", "Argentina", "🇦🇷", "549", "+54", 10, "1123456789"), new CountryPhoneInfo("UY", "Uruguay", "🇺🇾", "598", "+598", 8, "99123456"), new CountryPhoneInfo("CL", "Chile", "🇨🇱", "569", "+56", 9, "912345678"), new CountryPhoneInfo("BR", "Brasil", "🇧🇷", "55", "+55", 11, "11912345678"), new CountryPhoneInfo("PY", "Paraguay", "🇵🇾", "595", "+595", 9, "981123456"), new CountryPhoneInfo("BO", "Bolivia", "🇧🇴", "591", "+591", 8, "71234567"), new CountryPhoneInfo("PE", "Perú", "🇵🇪", "51", "+51", 9, "912345678"), new CountryPhoneInfo("CO", "Colombia", "🇨🇴", "57", "+57", 10, "3001234567"), new CountryPhoneInfo("MX", "México", "🇲🇽", "52", "+52", 10, "5512345678"), new CountryPhoneInfo("US", "Estados Unidos / Canadá", "🇺🇸", "1", "+1", 10, "2025550123"), new CountryPhoneInfo("ES", "España", "🇪🇸", "34", "+34", 9, "612345678")});
}
