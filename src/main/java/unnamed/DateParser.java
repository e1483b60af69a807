package unnamed;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads dates from text.
 */
public final class DateParser {

    private DateParser() {
    }

    /**
     * The date in the text, read with the first of the SimpleDateFormat patterns that matches the
     * whole text. Throws ParseException when the text is null or no pattern matches.
     */
    public static Date parseDate(String text, String... patterns) throws ParseException {
        if (text == null) {
            throw new ParseException("no date text", 0);
        }
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(text, position);
            if (date != null && position.getIndex() == text.length()) {
                return date;
            }
        }
        throw new ParseException("unparseable date: " + text, 0);
    }
}
