/*
 * Fills a list with the account's top-up records. RecyclerArrayAdapter asks onCreateItemViewHolder
 * for one RechargeHolder per row, and setData then writes the pay method, the amount and the time
 * into the three text views of the shared item_record layout.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtevia.moniter.R;
import com.galtevia.monitor.entity.model.TbUserRecharge;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The account's top-ups: how they were paid, the amount and the date.
 */
public class RechargeAdapter extends RecyclerArrayAdapter<TbUserRecharge> {

    public RechargeAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseViewHolder<TbUserRecharge> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new RechargeHolder(parent);
    }

    private static class RechargeHolder extends BaseViewHolder<TbUserRecharge> {

        /**
         * Each holder gets its own formatter instead of sharing a static one, because
         * SimpleDateFormat keeps internal state while it formats.
         */
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        private final TextView payType;
        private final TextView fee;
        private final TextView date;

        RechargeHolder(ViewGroup parent) {
            super(parent, R.layout.item_record);
            payType = itemView.findViewById(R.id.record_title);
            fee = itemView.findViewById(R.id.record_value);
            date = itemView.findViewById(R.id.record_detail);
        }

        @Override
        public void setData(TbUserRecharge recharge) {
            // Only the exact pay type "WEIXIN" shows the WeChat label; any other value, null
            // included, shows the Alipay label.
            payType.setText("WEIXIN".equals(recharge.getPayType()) ? "微信充值" : "支付宝充值");
            // The fee is in fen: 1250 shows as "12.50元".
            fee.setText(String.format(Locale.getDefault(), "%.2f元", recharge.getTotalFee() / 100f));
            // A null call date leaves the text empty instead of passing null to format.
            date.setText(recharge.getCallDate() == null ? "" : dateFormat.format(recharge.getCallDate()));
        }
    }
}
