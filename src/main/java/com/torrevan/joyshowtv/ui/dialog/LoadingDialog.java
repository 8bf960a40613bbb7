/*
 * Keeps one app-wide loading spinner dialog. A lazily created singleton holds at most one Dialog.
 * show() dismisses any current dialog and builds a new one for the given Activity with an optional
 * message, and dismiss() closes the dialog and forgets it. getInstance creates the instance
 * without any locking.
 */
package com.torrevan.joyshowtv.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevan.joyshowtv.R;
import com.torrevan.library.util.Logger;
import com.torrevan.library.util.StringUtils;

public class LoadingDialog {
    private static LoadingDialog mInstance = null;
    /**
     * Null when no loading dialog is held.
     */
    private Dialog dialog = null;
    private String tag = "DialogLoading";

    public static LoadingDialog getInstance() {
        if (mInstance == null) {
            mInstance = new LoadingDialog();
        }
        return mInstance;
    }

    private Dialog createDialog(Context context, String message, boolean cancel) {
        View v = LayoutInflater.from(context).inflate(R.layout.dlg_loading, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        final ImageView img = (ImageView) v.findViewById(R.id.img);
        TextView loadingText = (TextView) v.findViewById(R.id.tip);
        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading_progress);
        // The animation starts here and again in onShow, so it is running once the window is
        // visible.
        img.startAnimation(animation);
        if (StringUtils.isEmpty(message)) {
            loadingText.setVisibility(View.GONE);
        } else {
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText(message);
        }
        dialog = new Dialog(context, R.style.LoadingDialog);
        // show() only reaches this with an Activity, so the cast holds; isShowing compares against
        // this owner.
        dialog.setOwnerActivity((Activity) context);
        dialog.setCancelable(cancel);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                img.startAnimation(animation);
            }
        });
        // Only the inner dialog_view layout becomes the content, filling the dialog window.
        dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return dialog;
    }

    public void show(Context context) {
        // An empty message hides the tip text, and the dialog can be cancelled with back.
        show(context, "", true);
    }

    public void show(Context context, String message, boolean cancel) {
        try {
            if (context == null) {
                Logger.debug(tag, "context is null");
                return;
            }
            if (!(context instanceof Activity)) {
                Logger.debug(tag, "context must be a activity");
                return;
            }
            // dismiss() sets dialog to null, so the check below always builds a new dialog with
            // the current message and cancel flag.
            dismiss();
            if (dialog == null) {
                dialog = createDialog(context, message, cancel);
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isShowing(Activity activity) {
        // Checks only that a dialog exists and was shown for this activity (its context is a themed
        // wrapper of it); Dialog.isShowing() is not queried.
        return dialog != null && dialog.getOwnerActivity() == activity;
    }

    public void dismiss() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                // If dismiss() throws, this line is skipped and the old dialog stays referenced.
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
