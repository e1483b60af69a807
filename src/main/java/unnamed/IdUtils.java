package unnamed;

/**
 * Reads ids and numbers from text; text that holds no number reads as 0.
 */
public final class IdUtils {

    private IdUtils() {
    }

    /** The int in the text (surrounding blanks ignored), 0 for null or text that is no int. */
    public static int parseInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The number in the text (surrounding blanks ignored), 0 for null or text that is no number. */
    public static double toDouble(String text) {
        if (text == null) {
            return 0d;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }
}
