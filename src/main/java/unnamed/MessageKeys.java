package unnamed;

/**
 * The event posted on the bus when a device's timer set changes: type "DAY" (loop timers),
 * "ONCE" (one-shot timers) or "DELAY" (delayed switching), op "ADD" or "MINUS", and all = true
 * when every timer of that type was removed.
 */
public class MessageKeys {

    private final String type;
    private final String op;
    private final boolean all;

    private MessageKeys(String type, String op, boolean all) {
        this.type = type;
        this.op = op;
        this.all = all;
    }

    public static MessageKeys create(String type, String op) {
        return new MessageKeys(type, op, false);
    }

    public static MessageKeys create(String type, String op, boolean all) {
        return new MessageKeys(type, op, all);
    }

    public String getType() {
        return type;
    }

    public String getOp() {
        return op;
    }

    public boolean isAll() {
        return all;
    }
}
