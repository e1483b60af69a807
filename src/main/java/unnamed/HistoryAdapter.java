/*
 * Fills the shared record row layout with one recharge entry each: a readable payment type in the
 * title, the amount in yuan in the value field, and the time in the detail line.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtevia.moniter.R;
import com.galtevia.monitor.entity.model.TbDeviceRechargeHist;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.Locale;

/**
 * A device's recharge history: how it was paid, the amount and the time.
 */
public class HistoryAdapter extends RecyclerArrayAdapter<TbDeviceRechargeHist> {

    public HistoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseViewHolder<TbDeviceRechargeHist> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new HistoryHolder(parent);
    }

    /**
     * Turns server codes into labels: "WEIXIN" is a WeChat recharge, "ALIPAY" an Alipay recharge
     * and "DRAW" a withdrawal. Any other code, null included, is returned unchanged and shown as
     * it is.
     */
    private static String typeText(String rechargeType) {
        if ("WEIXIN".equals(rechargeType)) {
            return "微信充值";
        }
        if ("ALIPAY".equals(rechargeType)) {
            return "支付宝充值";
        }
        if ("DRAW".equals(rechargeType)) {
            return "提现";
        }
        return rechargeType;
    }

    /**
     * Static because it needs nothing from the adapter; the label lookup it calls is static too.
     */
    private static class HistoryHolder extends BaseViewHolder<TbDeviceRechargeHist> {

        private final TextView type;
        private final TextView amount;
        private final TextView time;

        HistoryHolder(ViewGroup parent) {
            super(parent, R.layout.item_record);
            type = itemView.findViewById(R.id.record_title);
            amount = itemView.findViewById(R.id.record_value);
            time = itemView.findViewById(R.id.record_detail);
        }

        @Override
        public void setData(TbDeviceRechargeHist hist) {
            type.setText(typeText(hist.getRechargeType()));
            // The amount is in fen: 1250 shows as "12.50元".
            amount.setText(String.format(Locale.getDefault(), "%.2f元", hist.getAmount() / 100f));
            // The time is shown exactly as the record holds it, with no parsing or formatting.
            time.setText(hist.getRechargeTime());
        }
    }
}
