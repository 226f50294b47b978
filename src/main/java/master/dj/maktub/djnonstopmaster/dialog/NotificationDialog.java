/*
 * Shows a title-less message dialog whose single OK button is the only way to close it. The text
 * given to the constructor is set on the message view in onCreate, after the layout is inflated.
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

public class NotificationDialog extends Dialog {
    private DJTextView mTvMsg;
    private DJTextView mTvOK;
    private String mContent = "";

    public NotificationDialog(@NonNull Context context, String content) {
        super(context);
        mContent = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_cnotification);
        // Together with the next line, this blocks both the back key and outside touches, so the
        // OK button below is the only exit.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mTvMsg = (DJTextView) findViewById(R.id.tv_msg);
        mTvOK = (DJTextView) findViewById(R.id.tv_ok);

        mTvMsg.setText(mContent);

        mTvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses without reporting anything to the caller.
                dismiss();
            }
        });
    }
}
