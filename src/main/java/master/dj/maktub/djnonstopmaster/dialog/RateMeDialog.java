/*
 * Presents a non-cancelable dialog with rate, share and cancel buttons. A caller supplies the
 * callback through setAction. The handlers read that field at click time, so it may be set before
 * or after the dialog is shown. Rate and share notify the callback, if there is one, and then
 * dismiss; cancel only dismisses.
 */
package master.dj.maktub.djnonstopmaster.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;

import master.dj.maktub.djnonstopmaster.R;
import master.dj.maktub.djnonstopmaster.view.DJTextView;

public class RateMeDialog extends Dialog {
    private DJTextView mTvOk;
    private DJTextView mTvCancel;
    private DJTextView mTvShare;
    /**
     * Null until setAction is called; each handler that uses it checks for null first.
     */
    private onDialogAction mAction;

    public RateMeDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_rate_me);
        // Back key and outside touches are disabled, so one of the three buttons must be pressed
        // to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mTvOk = (DJTextView) findViewById(R.id.tv_ok);
        mTvCancel = (DJTextView) findViewById(R.id.tv_cancel);
        mTvShare = (DJTextView) findViewById(R.id.tv_share);
        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAction != null) {
                    mAction.onRate();
                }
                dismiss();
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no callback method for cancel, so the caller is not told about this
                // choice.
                dismiss();
            }
        });
        mTvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAction != null) {
                    mAction.onShare();
                }
                dismiss();
            }
        });
    }

    public void setAction(onDialogAction action) {
        mAction = action;
    }

    public interface onDialogAction {
        public void onRate();

        public void onShare();
    }

}
