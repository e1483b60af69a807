package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevia.moniter.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * The app's dialogs: a title, a message, optional content (a list of items, a text field or a
 * list of tick boxes) and action buttons. They are made by the nested builders, whose setters
 * return the builder itself.
 */
public class CustomDialog extends Dialog {

    CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * What all builders share; B is the builder's own type.
     */
    public abstract static class BaseBuilder<B extends BaseBuilder<B>> {

        final Context context;
        String title;
        String message;
        boolean cancelable = true;
        final List<String> actionLabels = new ArrayList<>();
        final List<DialogActions.ButtonClickListener> actionListeners = new ArrayList<>();
        String[] items;
        DialogInterface.OnClickListener itemListener;

        BaseBuilder(Context context) {
            this.context = context;
        }

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        public B setTitle(String title) {
            this.title = title;
            return self();
        }

        public B setMessage(String message) {
            this.message = message;
            return self();
        }

        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return self();
        }

        /**
         * Adds a button at the bottom; a tap calls the listener, which dismisses the dialog when
         * it is done.
         */
        public B addAction(String label, DialogActions.ButtonClickListener listener) {
            actionLabels.add(label);
            actionListeners.add(listener);
            return self();
        }

        /**
         * Shows the items as a list; a tap calls the listener with the item's index.
         */
        public B addItems(String[] items, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.itemListener = listener;
            return self();
        }

        /**
         * Builds the dialog and shows it.
         */
        public CustomDialog show() {
            CustomDialog dialog = new CustomDialog(context);
            View root = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
            showText(root.findViewById(R.id.custom_dialog_title), title);
            fillContent(dialog, root);
            LinearLayout actions = root.findViewById(R.id.custom_dialog_actions);
            for (int i = 0; i < actionLabels.size(); i++) {
                Button button = new Button(context, null, android.R.attr.borderlessButtonStyle);
                button.setText(actionLabels.get(i));
                DialogActions.ButtonClickListener listener = actionListeners.get(i);
                int which = i;
                button.setOnClickListener(v -> listener.onClick(dialog, which));
                actions.addView(button);
            }
            actions.setVisibility(actionLabels.isEmpty() ? View.GONE : View.VISIBLE);
            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            dialog.show();
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }

        /**
         * Fills the middle of the dialog: here the message and the items.
         */
        void fillContent(CustomDialog dialog, View root) {
            showText(root.findViewById(R.id.custom_dialog_message), message);
            if (items != null) {
                ListView list = root.findViewById(R.id.custom_dialog_items);
                list.setVisibility(View.VISIBLE);
                list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
                list.setOnItemClickListener((parent, view, position, id) -> itemListener.onClick(dialog, position));
            }
        }

        static void showText(TextView view, String text) {
            if (text != null && !text.isEmpty()) {
                view.setText(text);
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A message with buttons, or a list of items.
     */
    public static class Builder extends BaseBuilder<Builder> {
        public Builder(Context context) {
            super(context);
        }
    }

    /**
     * A list of items to pick one from.
     */
    public static class ListDialogBuilder extends BaseBuilder<ListDialogBuilder> {
        public ListDialogBuilder(Context context) {
            super(context);
        }
    }

    /**
     * A menu of items to pick one from.
     */
    public static class MenuDialogBuilder extends BaseBuilder<MenuDialogBuilder> {
        public MenuDialogBuilder(Context context) {
            super(context);
        }
    }

    /**
     * A text field; the message is shown in it as the hint.
     */
    public static class MaterialDialogBuilder extends BaseBuilder<MaterialDialogBuilder> {

        private int inputType = InputType.TYPE_CLASS_TEXT;
        private EditText input;

        public MaterialDialogBuilder(Context context) {
            super(context);
        }

        public MaterialDialogBuilder setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        /**
         * The text field of the shown dialog (null before show).
         */
        public EditText getInputEditText() {
            return input;
        }

        @Override
        void fillContent(CustomDialog dialog, View root) {
            input = root.findViewById(R.id.custom_dialog_input);
            input.setVisibility(View.VISIBLE);
            input.setInputType(inputType);
            input.setHint(message);
        }
    }

    /**
     * A list of items with tick boxes; several can be ticked.
     */
    public static class DialogBuilder extends BaseBuilder<DialogBuilder> {

        private final TreeSet<Integer> checked = new TreeSet<>();

        public DialogBuilder(Context context) {
            super(context);
        }

        /**
         * The items; a tap ticks or unticks one and then calls the listener.
         */
        public DialogBuilder setItems(String[] items, DialogInterface.OnClickListener listener) {
            return addItems(items, listener);
        }

        public DialogBuilder setCheckedItems(int[] checkedItems) {
            checked.clear();
            for (int item : checkedItems) {
                checked.add(item);
            }
            return this;
        }

        /**
         * The indexes of the ticked items, in ascending order.
         */
        public int[] getCheckedItems() {
            int[] result = new int[checked.size()];
            int i = 0;
            for (int item : checked) {
                result[i++] = item;
            }
            return result;
        }

        @Override
        void fillContent(CustomDialog dialog, View root) {
            showText(root.findViewById(R.id.custom_dialog_message), message);
            ListView list = root.findViewById(R.id.custom_dialog_items);
            list.setVisibility(View.VISIBLE);
            list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_multiple_choice, items));
            for (int item : checked) {
                list.setItemChecked(item, true);
            }
            list.setOnItemClickListener((parent, view, position, id) -> {
                if (list.isItemChecked(position)) {
                    checked.add(position);
                } else {
                    checked.remove(position);
                }
                if (itemListener != null) {
                    itemListener.onClick(dialog, position);
                }
            });
        }
    }
}
