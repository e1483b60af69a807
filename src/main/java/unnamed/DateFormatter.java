package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes dates and durations as text.
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    /** The date in the SimpleDateFormat pattern; "" for no date. */
    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** A delay as "HH:mm", e.g. 1 hour 5 minutes → "01:05": the countDown the delay commands take. */
    public static String formatDelay(int hours, int minutes) {
        return String.format(Locale.US, "%02d:%02d", hours, minutes);
    }
}
