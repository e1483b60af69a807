package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtevia.moniter.R;
import com.galtevia.moniter.controller.fragment.GridDeviceFragment;
import com.galtevia.moniter.im.views.MyToggleButton;
import com.galtevia.monitor.entity.app.AppDevice;
import com.galtevia.monitor.entity.view.ViewDeviceGroupDevice;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.Locale;

/**
 * The device list: name, online state and type of each device, the remaining balance of prepaid
 * devices (WIWC, WIWG, WIWH) and a switch for the switchable ones (types WIW*). A tap on a switch
 * goes to the fragment's ToggleListener.
 */
public class DeviceAdapter extends RecyclerArrayAdapter<AppDevice> {

    private final GridDeviceFragment.ToggleListener toggleListener;

    public DeviceAdapter(Context context, GridDeviceFragment.ToggleListener toggleListener) {
        super(context);
        this.toggleListener = toggleListener;
    }

    @Override
    protected BaseViewHolder<AppDevice> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new DeviceHolder(parent);
    }

    private class DeviceHolder extends BaseViewHolder<AppDevice> {

        private final TextView name;
        private final TextView online;
        private final TextView type;
        private final TextView balance;
        private final MyToggleButton toggle;

        DeviceHolder(ViewGroup parent) {
            super(parent, R.layout.item_device);
            name = itemView.findViewById(R.id.device_item_name);
            online = itemView.findViewById(R.id.device_item_online);
            type = itemView.findViewById(R.id.device_item_type);
            balance = itemView.findViewById(R.id.device_item_balance);
            toggle = itemView.findViewById(R.id.device_item_switch);
            toggle.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The tap has already flipped the button, so its state is the one asked for. A
                // listener that does not take the tap in hand leaves the button as it was.
                if (!toggleListener.onToggle(toggle, toggle.isChecked(), position)) {
                    toggle.setChecked_reversal();
                }
            });
        }

        @Override
        public void setData(AppDevice device) {
            ViewDeviceGroupDevice info = device.getDeviceInfo();
            String deviceType = info.getDeviceType() == null ? "" : info.getDeviceType();
            name.setText(info.getName());
            type.setText(deviceType);
            boolean isOnline = "ON".equals(device.getOnlineState());
            online.setText(isOnline ? "在线" : "离线");
            online.setTextColor(isOnline ? 0xFF4CAF50 : 0xFF999999);
            int[] recharge = device.getRecharge();
            boolean prepaid = "WIWC".equals(deviceType) || "WIWG".equals(deviceType) || "WIWH".equals(deviceType);
            if (prepaid && recharge != null && recharge.length > 2) {
                // Slot 2 is the remaining balance in fen.
                balance.setText(String.format(Locale.getDefault(), "剩余: %.2f元", recharge[2] / 100f));
                balance.setVisibility(View.VISIBLE);
            } else {
                balance.setVisibility(View.GONE);
            }
            toggle.setVisibility(deviceType.startsWith("WIW") ? View.VISIBLE : View.GONE);
            toggle.setChecked("ON".equals(device.getSwitchStatus()));
        }
    }
}
