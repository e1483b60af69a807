/*
 * Binds each alarm event into the shared record row and makes the row tappable. A tap opens a
 * dialog of actions, and each choice starts an activity with the event's ids as extras. The third
 * choice, the remark attachments, is listed only when commentId is positive, so index 2 can only
 * be chosen then.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtevia.moniter.R;
import com.galtevia.moniter.controller.activity.AddRemarkWindowActivity;
import com.galtevia.moniter.controller.activity.AlarmEventYcChartActivity;
import com.galtevia.moniter.controller.activity.CommentAttachmentActivity;
import com.galtevia.monitor.entity.view.ViewUserAlarmEvent;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.text.DecimalFormat;

/**
 * A device's past alarms: what happened, the value measured, the node and the time. A tap on a
 * row offers the readings around the alarm (AlarmEventYcChartActivity), adding a remark to it
 * (AddRemarkWindowActivity) and, once it has one, the latest remark's attachments
 * (CommentAttachmentActivity).
 */
public class ListAdapter extends RecyclerArrayAdapter<ViewUserAlarmEvent> {

    public ListAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseViewHolder<ViewUserAlarmEvent> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new AlarmHolder(parent);
    }

    private static class AlarmHolder extends BaseViewHolder<ViewUserAlarmEvent> {

        /**
         * Shows at most two decimals and drops trailing zeros: 12.0 shows as "12", 3.5 as "3.5"
         * and 2.346 as "2.35".
         */
        private final DecimalFormat valueFormat = new DecimalFormat("0.##");
        private final TextView content;
        private final TextView value;
        private final TextView detail;

        AlarmHolder(ViewGroup parent) {
            super(parent, R.layout.item_record);
            content = itemView.findViewById(R.id.record_title);
            value = itemView.findViewById(R.id.record_value);
            detail = itemView.findViewById(R.id.record_detail);
        }

        @Override
        public void setData(ViewUserAlarmEvent event) {
            content.setText(event.getAlarmContent());
            value.setText(valueFormat.format(event.getAlarmValue()));
            // The node name and the time share one line, separated by two spaces.
            detail.setText(event.getNodeName() + "  " + event.getAlarmTime());
            // The listener is set again on every bind so that a recycled row opens the event it
            // now shows, not the one it showed before.
            itemView.setOnClickListener(v -> open(v.getContext(), event));
        }

        /**
         * Static because it needs only the context and the event, which are captured by the
         * dialog's click lambda.
         */
        private static void open(Context context, ViewUserAlarmEvent event) {
            // A positive commentId means the alarm already has a remark, which adds the
            // attachments choice. The array's length therefore decides which indexes can occur.
            String[] items = event.getCommentId() > 0 ? new String[]{"告警遥测记录", "添加备注", "备注附件"}
                    : new String[]{"告警遥测记录", "添加备注"};
            new AlertDialog.Builder(context)
                    .setTitle(event.getAlarmContent())
                    .setItems(items, (dialog, which) -> {
                        Intent intent;
                        // which is the tapped item's index in items; the else branch covers index
                        // 2, which exists only in the three-item list.
                        if (which == 0) {
                            intent = new Intent(context, AlarmEventYcChartActivity.class);
                            // The chart screen gets both the event id and the alarm time.
                            intent.putExtra("alarmEventId", event.getAlarmEventId());
                            intent.putExtra("alarmEventDate", event.getAlarmTime());
                        } else if (which == 1) {
                            intent = new Intent(context, AddRemarkWindowActivity.class);
                            // Here the id is passed as a String, while the chart screen above gets
                            // the id value itself.
                            intent.putExtra("alarmId", String.valueOf(event.getAlarmEventId()));
                        } else {
                            intent = new Intent(context, CommentAttachmentActivity.class);
                            // Attachments are looked up by the remark's id, not by the alarm's.
                            intent.putExtra("commentId", event.getCommentId());
                        }
                        // Started from the row's own context, the one the dialog was built with.
                        context.startActivity(intent);
                    })
                    .show();
        }
    }
}
