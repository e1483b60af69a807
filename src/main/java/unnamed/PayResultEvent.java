package unnamed;

/**
 * Posted on the event bus when a WeChat payment ends: payType names what was paid for (e.g.
 * "DEFR"), errCode is WeChat's result code (0 = paid).
 */
public class PayResultEvent {

    private final String payType;
    private final int errCode;

    public PayResultEvent(String payType, int errCode) {
        this.payType = payType;
        this.errCode = errCode;
    }

    public String getPayType() {
        return payType;
    }

    public int getErrCode() {
        return errCode;
    }
}
