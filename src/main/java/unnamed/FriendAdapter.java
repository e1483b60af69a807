/*
 * Shows each friend's name and phone in a row. With a map, each row also shows a tick box whose
 * state is read from that map and written back to it on every change. The map is the caller's own
 * instance, so ticks made in the list show up there at once. Keys are row positions, so an entry
 * stands for whichever friend sits at that position.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galtevia.moniter.R;
import com.galtevia.monitor.entity.app.UserFriend;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.Map;

/**
 * The friends list. Given a map, each row gets a tick box, and the ticked rows are kept in the map
 * as position → friend's user id.
 */
public class FriendAdapter extends RecyclerArrayAdapter<UserFriend> {

    /**
     * Null means no tick boxes and no selection tracking; otherwise the same map object the caller
     * passed in.
     */
    private final Map<Integer, Integer> selectedPositions;

    /**
     * A plain list: no map, so rows never show or use the tick box.
     */
    public FriendAdapter(Context context) {
        this(context, null);
    }

    public FriendAdapter(Context context, Map<Integer, Integer> selectedPositions) {
        super(context);
        this.selectedPositions = selectedPositions;
    }

    @Override
    protected BaseViewHolder<UserFriend> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new FriendHolder(parent);
    }

    private class FriendHolder extends BaseViewHolder<UserFriend> {

        private final TextView name;
        private final TextView phone;
        private final CheckBox check;

        FriendHolder(ViewGroup parent) {
            super(parent, R.layout.item_friend);
            name = itemView.findViewById(R.id.friend_name);
            phone = itemView.findViewById(R.id.friend_phone);
            check = itemView.findViewById(R.id.friend_check);
        }

        @Override
        public void setData(UserFriend friend) {
            name.setText(friend.getUserName());
            phone.setText(friend.getPhone());
            // Without a map the row stops here, leaving the tick box as the layout defines it.
            if (selectedPositions == null) {
                return;
            }
            check.setVisibility(View.VISIBLE);
            // The old listener must come off before setChecked; otherwise restoring a recycled
            // row's state would fire the previous friend's listener and change the map.
            check.setOnCheckedChangeListener(null);
            check.setChecked(selectedPositions.containsKey(getLayoutPosition()));
            check.setOnCheckedChangeListener((button, checked) -> {
                if (checked) {
                    // Ticking the row at position 2 for a friend with user id 57 stores 2 → 57;
                    // unticking it removes key 2.
                    selectedPositions.put(getAdapterPosition(), friend.getFriendUserId());
                } else {
                    selectedPositions.remove(getAdapterPosition());
                }
            });
        }
    }
}
