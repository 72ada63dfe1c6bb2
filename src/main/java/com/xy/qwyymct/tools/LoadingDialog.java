/*
 * A progress dialog that shows a circular progress view and resists being dismissed by the user.
 * onCreate inflates the layout and looks up the view, so progressView is null until the dialog has
 * been shown, and setProgress only works after that. The first back press, the search key and
 * touches outside the window are all consumed.
 */
package com.xy.qwyymct.tools;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.xy.qwyymct.R;
import com.xy.qwyymct.view.ProgressCircleView;

public class LoadingDialog extends Dialog implements View.OnClickListener {

    private ProgressCircleView progressView;

    public LoadingDialog(Context context) {
        super(context);
    }

    public void setProgress(int progress) {
        progressView.setProgress(progress);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress_layout);
        progressView = findViewById(R.id.progress_circleview);
        progressView.setProgress(0);
        progressView.setVisibility(View.VISIBLE);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back press with repeat count 0 is consumed here; repeated key events fall through
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming ACTION_OUTSIDE works together with setCanceledOnTouchOutside(false) so taps
        // outside the window do not close the dialog.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
            return true;

        return super.onTouchEvent(event);
    }

}
