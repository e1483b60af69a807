/*
 * Shows a device's schedule records in item_record rows. ScheduleHolder writes the execution time,
 * the switch action and a repeat text into the row's three views. The repeat text comes from
 * repeatText, which checks the record type before the schedule type, so delays are labelled first.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtevia.moniter.R;
import com.galtevia.monitor.entity.app.DeviceControlSchedule;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * A device's timers (loop, one-shot) and delays: when, how often, and the switch action.
 */
public class ScheduleAdapter extends RecyclerArrayAdapter<DeviceControlSchedule> {

    /**
     * Indexed by the weekday digit minus '1', so '1' gives 周一 and '7' gives 周日.
     */
    private static final String[] WEEKDAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    public ScheduleAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseViewHolder<DeviceControlSchedule> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ScheduleHolder(parent);
    }

    /**
     * WEEK timers hold their weekdays as digits 1 (Monday) to 7, e.g. "135".
     */
    private static String repeatText(DeviceControlSchedule schedule) {
        // A null schedule value becomes "", so the checks and the loop below need no null
        // handling.
        String value = schedule.getScheduleVal() == null ? "" : schedule.getScheduleVal();
        // A DELAY record is labelled 延时 whatever its schedule type is, with the raw value added
        // after a space when the value is not empty.
        if ("DELAY".equals(schedule.getRecordType())) {
            return value.isEmpty() ? "延时" : "延时 " + value;
        }
        if ("WEEK".equals(schedule.getScheduleType())) {
            StringBuilder text = new StringBuilder("每周");
            // Characters outside '1' to '7' are skipped. For "135" the text is "每周 周一 周三 周五", and
            // an empty value gives just "每周"; a repeated digit repeats its day.
            for (char day : value.toCharArray()) {
                if (day >= '1' && day <= '7') {
                    text.append(' ').append(WEEKDAYS[day - '1']);
                }
            }
            return text.toString();
        }
        if ("DAYS".equals(schedule.getScheduleType())) {
            return "每天";
        }
        // Any other schedule type, null included, is shown as a one-shot timer.
        return "单次";
    }

    private static class ScheduleHolder extends BaseViewHolder<DeviceControlSchedule> {

        private final TextView time;
        private final TextView action;
        private final TextView repeat;

        ScheduleHolder(ViewGroup parent) {
            super(parent, R.layout.item_record);
            time = itemView.findViewById(R.id.record_title);
            action = itemView.findViewById(R.id.record_value);
            repeat = itemView.findViewById(R.id.record_detail);
        }

        @Override
        public void setData(DeviceControlSchedule schedule) {
            time.setText(schedule.getExecTime());
            // Only the exact status "ON" shows 闭合; any other value, null included, shows 断开.
            action.setText("ON".equals(schedule.getDeviceStatus()) ? "闭合" : "断开");
            repeat.setText(repeatText(schedule));
        }
    }
}
