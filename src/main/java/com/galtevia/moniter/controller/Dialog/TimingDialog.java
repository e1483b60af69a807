/*
 * Offers three timing choices in a dialog, highlights the choice already made and reports a new
 * one through a listener. The constructor records the current index, and onCreate colors the
 * matching item. A click on any item passes its number, 1 to 3, to the listener and dismisses the
 * dialog.
 */
package com.galtevia.moniter.controller.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtevia.moniter.R;
import com.galtevia.moniter.controller.activity.IMApplication;

import android.support.annotation.NonNull;

public class TimingDialog extends Dialog {
    @BindView(R.id.dialogTitem1_item2)
    TextView mDialogTitem1Item2;
    @BindView(R.id.dialogTitem1_item3)
    TextView mDialogTitem1Item3;
    @BindView(R.id.dialogTitem1_item4)
    TextView mDialogTitem1Item4;

    /**
     * 1, 2 or 3 names the item to highlight; any other value, such as 0, highlights nothing.
     */
    private int selectedIndex;
    private OnTimingSelectedListener listener;

    public void setListener(OnTimingSelectedListener listener) {
        this.listener = listener;
    }

    public TimingDialog(@NonNull Context context,int selectedIndex) {
        super(context);
        this.selectedIndex=selectedIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_timing);
        ButterKnife.bind(this);
        // Colors come from the application context's resources rather than from the dialog's own
        // context.
        Context context= IMApplication.getAppContext().getApplicationContext();
        Resources resources=context.getResources();
        switch (selectedIndex){
            case 1:
                mDialogTitem1Item2.setTextColor(resources.getColor(R.color.colorPrimary));
                break;
            case 2:
                mDialogTitem1Item3.setTextColor(resources.getColor(R.color.colorPrimary));
                break;
            case 3:
                mDialogTitem1Item4.setTextColor(resources.getColor(R.color.colorPrimary));
                break;
        }
    }


    @OnClick({R.id.dialogTitem1_item2, R.id.dialogTitem1_item3, R.id.dialogTitem1_item4})
    public void onViewClicked(View view) {
        // Items map to 1, 2 and 3 in the same order as the highlight in onCreate. Passing the
        // reported value back as selectedIndex therefore highlights that same item next time. The
        // listener must be set before any click.
        switch (view.getId()) {
            case R.id.dialogTitem1_item2:
                listener.onItemSelected(1);
                dismiss();
                break;
            case R.id.dialogTitem1_item3:
                listener.onItemSelected(2);
                dismiss();
                break;
            case R.id.dialogTitem1_item4:
                listener.onItemSelected(3);
                dismiss();
                break;
        }
    }

    public interface OnTimingSelectedListener {
        void onItemSelected(int value);
    }

}
