package unnamed;

/**
 * The listener of the action buttons of a CustomDialog.
 */
public final class DialogActions {

    private DialogActions() {
    }

    public interface ButtonClickListener {
        /**
         * which is the index of the button, in the order the actions were added. The dialog stays
         * open until the listener dismisses it.
         */
        void onClick(CustomDialog dialog, int which);
    }
}
