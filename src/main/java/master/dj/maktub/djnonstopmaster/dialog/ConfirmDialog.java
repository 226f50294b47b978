/*
 * Shows a title-less dialog with a transparent frame, a message and two buttons, and reports the
 * choice through the nested callback interface. The constructor stores the message and callback,
 * and onCreate applies them once the layout's views exist. Each button calls its callback method
 * first and then dismisses the dialog.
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

public class ConfirmDialog extends Dialog {
    private DJTextView mTvContent;
    private DJTextView mTvCancel;
    private DJTextView mTvOk;
    private String mContent = "";
    private actionDialog mAction;

    public ConfirmDialog(@NonNull Context context, String content, actionDialog action) {
        super(context);
        mContent = content;
        mAction = action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clears the default window background so only the layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_confirm);
        mTvContent = (DJTextView) findViewById(R.id.tv_content);
        mTvCancel = (DJTextView) findViewById(R.id.tv_cancel);
        mTvOk = (DJTextView) findViewById(R.id.tv_ok);

        mTvContent.setText(mContent);

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback may be null, and the dialog still closes. Closing with the back
                // key, which is allowed by default, runs neither method.
                if (mAction != null) {
                    mAction.onCancel();
                }
                dismiss();
            }
        });

        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAction != null) {
                    mAction.onOk();
                }
                dismiss();
            }
        });
    }

    public interface actionDialog {
        public void onOk();

        public void onCancel();
    }
}
