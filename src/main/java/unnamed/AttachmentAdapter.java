/*
 * Lists ViewAttachment items in an EasyRecyclerView adapter. Every view type gets an
 * AttachmentHolder, which reuses the generic item_record row layout and fills two of its text
 * views.
 */
package unnamed;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtevia.moniter.R;
import com.galtevia.monitor.entity.view.ViewAttachment;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * The files attached to an alarm remark: name and size.
 */
public class AttachmentAdapter extends RecyclerArrayAdapter<ViewAttachment> {

    public AttachmentAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseViewHolder<ViewAttachment> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new AttachmentHolder(parent);
    }

    private static class AttachmentHolder extends BaseViewHolder<ViewAttachment> {

        private final TextView name;
        private final TextView size;

        AttachmentHolder(ViewGroup parent) {
            super(parent, R.layout.item_record);
            name = itemView.findViewById(R.id.record_title);
            size = itemView.findViewById(R.id.record_value);
            // item_record also carries a detail view that attachments do not use, so it is hidden
            // once, when the holder is built.
            itemView.findViewById(R.id.record_detail).setVisibility(View.GONE);
        }

        @Override
        public void setData(ViewAttachment attachment) {
            name.setText(attachment.getFileName());
            // formatShortFileSize turns the byte count into a short, locale-aware size string
            // using the row's context.
            size.setText(Formatter.formatShortFileSize(itemView.getContext(), attachment.getFileSize()));
        }
    }
}
