/*
 * Lists UserFriend rows, each with a visible tick box, and keeps the caller's map in step with the
 * ticks. Ticking a box puts the friend's user id into the map with the row's position, and
 * unticking removes it. Because the map is the caller's own object, the caller reads the current
 * choice straight from it, and a rebound row restores its tick from the map.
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
 * The users a device or group is shared with, each with a tick box. The ticked users are kept in
 * the given map as user id → position.
 */
public class ShareUserAdapter extends RecyclerArrayAdapter<UserFriend> {

    /**
     * Held by reference and shared with the caller. Keys are friend user ids; values are adapter
     * positions taken when the box was ticked.
     */
    private final Map<Integer, Integer> selectedUsers;

    public ShareUserAdapter(Context context, Map<Integer, Integer> selectedUsers) {
        super(context);
        this.selectedUsers = selectedUsers;
    }

    @Override
    protected BaseViewHolder<UserFriend> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new UserHolder(parent);
    }

    private class UserHolder extends BaseViewHolder<UserFriend> {

        private final TextView name;
        private final TextView phone;
        private final CheckBox check;

        UserHolder(ViewGroup parent) {
            super(parent, R.layout.item_friend);
            name = itemView.findViewById(R.id.friend_name);
            phone = itemView.findViewById(R.id.friend_phone);
            check = itemView.findViewById(R.id.friend_check);
            check.setVisibility(View.VISIBLE);
        }

        @Override
        public void setData(UserFriend user) {
            name.setText(user.getUserName());
            phone.setText(user.getPhone());
            // A recycled holder still carries the previous user's listener. Without clearing it
            // first, setChecked would fire that listener and add or remove the wrong user in the
            // map.
            check.setOnCheckedChangeListener(null);
            check.setChecked(selectedUsers.containsKey(user.getFriendUserId()));
            check.setOnCheckedChangeListener((button, checked) -> {
                if (checked) {
                    // The position is read at the moment of ticking, so it can go stale if rows
                    // are later added or removed.
                    selectedUsers.put(user.getFriendUserId(), getAdapterPosition());
                } else {
                    selectedUsers.remove(user.getFriendUserId());
                }
            });
        }
    }
}
