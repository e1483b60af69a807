package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * Date arithmetic.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /** A new date that many days later (earlier for a negative amount), same time of day. */
    public static Date addDays(Date date, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, amount);
        return calendar.getTime();
    }
}
