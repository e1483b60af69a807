package unnamed;

import java.util.regex.Pattern;

/**
 * Phone number checks.
 */
public final class PhoneUtils {

    /** A mainland China mobile number: 11 digits, starting with 1 and then 3 to 9. */
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    private PhoneUtils() {
    }

    public static boolean isMobileNumber(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }
}
