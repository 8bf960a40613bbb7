/*
 * Builds and shows a full-screen confirm dialog with an optional title, a message or custom
 * content view, and up to two buttons, with focus borders for D-pad navigation. The Builder
 * collects texts and listeners. create() inflates the layout, hides each part whose text is null
 * or empty, wires each button to run its listener and then dismiss, and shows the dialog itself,
 * so callers get a dialog that is already visible. After showing, it registers the buttons with a
 * FocusHandler, which the dismiss listener releases.
 */
package com.torrevan.joyshowtv.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.engine.handler.focus.BorderView;
import com.torrevan.joyshowtv.engine.handler.focus.FocusHandler;
import com.torrevan.joyshowtv.engine.handler.focus.FocusOptions;
import com.torrevan.library.util.DensityUtil;
import com.torrevan.library.util.StringUtils;

/**
 * 通用弹出框
 */

public class CommonDialog extends Dialog {
    /**
     * create() always passes R.style.MyDialogStyle here.
     */
    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private String message;
        private String negativeText;
        private String positiveText;
        private String title;
        private View customView;
        private OnClickListener negativeListener;
        private OnClickListener positiveListener;
        /**
         * -1 leaves the message view at the layout's own gravity.
         */
        private int gravity = -1;
        /**
         * -1 keeps the message view's text size; any other value is applied through
         * setTextSize(float), which uses sp units.
         */
        private int textSize = -1;
        /**
         * create() fills these four view fields, and each later create() call points them at the
         * newest dialog's views.
         */
        private TextView confirmButton;
        private TextView cancelButton;
        private TextView messageView;
        private TextView titleView;
        private Activity activity;
        /**
         * This Boolean is unboxed when passed to setCancelable, so it must not be null.
         */
        private Boolean cancelable = true;
        private OnDismissListener dismissListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setPositiveButton(int positiveTextId, OnClickListener positiveClickListener) {
            // The cast needs a plain-text resource; a styled string resource gives a Spanned value
            // and throws ClassCastException.
            positiveText = (String) activity.getText(positiveTextId);
            positiveListener = positiveClickListener;
            return this;
        }

        public Builder setNegativeButton(int negativeTextId, OnClickListener negativeClickListener) {
            negativeText = (String) activity.getText(negativeTextId);
            negativeListener = negativeClickListener;
            return this;
        }

        @SuppressLint("InflateParams")
        public CommonDialog create() {
            final CommonDialog dialog = new CommonDialog(activity, R.style.MyDialogStyle);
            dialog.setCancelable(cancelable);
            // Touching outside never closes the dialog, even when it is cancelable; cancelable
            // only controls the back key.
            dialog.setCanceledOnTouchOutside(false);
            View inflate = LayoutInflater.from(activity).inflate(R.layout.dlg_common, null);
            cancelButton = (TextView) inflate.findViewById(R.id.btn_cancel);
            titleView = (TextView) inflate.findViewById(R.id.tv_title);
            confirmButton = (TextView) inflate.findViewById(R.id.btn_confirm);
            // The content is sized to the full screen width and height in pixels.
            dialog.setContentView(inflate, new ViewGroup.LayoutParams(DensityUtil.getScreenWidth(activity), DensityUtil.getScreenHeight(activity)));
            titleView.setText(title);

            // A null or empty title hides the title view, and this is what gives the message its
            // 16sp dark styling further down.
            if (StringUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            }

            if (negativeText != null) {
                cancelButton.setText(negativeText);
                if (negativeListener != null) {
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener runs while the dialog is still showing, then dismiss
                            // fires the dismiss listener set below.
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            dialog.dismiss();
                        }
                    });
                } else {
                    // With text but no listener, the button only closes the dialog.
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                // A button without text is hidden whatever listener it has.
                cancelButton.setVisibility(View.GONE);
            }
            if (positiveText != null) {
                confirmButton.setText(positiveText);
                if (positiveListener != null) {
                    confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            dialog.dismiss();
                        }
                    });
                } else {
                    confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                confirmButton.setVisibility(View.GONE);
            }
            // A non-null message wins over customView, which is used only when there is no message
            // and replaces everything in the content layout.
            if (message != null) {
                messageView = (TextView) inflate.findViewById(R.id.tv_message);
                if (titleView.getVisibility() == View.GONE) {
                    messageView.setTextSize(16.0f);
                    messageView.setTextColor(Color.parseColor("#333333"));
                }
                messageView.setText(message);
                if (gravity != -1) {
                    messageView.setGravity(gravity);
                }
                // This runs after the 16sp default above, so a set textSize overrides it.
                if (textSize != -1) {
                    messageView.setTextSize(textSize);
                }
            } else if (customView != null) {
                LinearLayout container = (LinearLayout) inflate.findViewById(R.id.common_dialog_content_layout);
                container.removeAllViews();
                container.addView(customView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            dialog.show();

            // Focus handling is limited to the dialog window's content root and is set up only
            // after show().
            final FocusHandler focusHandler = new FocusHandler(dialog.getWindow().getDecorView().findViewById(android.R.id.content));
            // The px15 dimension is used as both the horizontal and the vertical padding of the
            // focus border.
            int borderPadding = this.activity.getResources().getDimensionPixelSize(R.dimen.px15);
            FocusOptions focusOptions = new FocusOptions().setBorder(new BorderView.BorderStyleBuilder().setHorizontalPadding((float) borderPadding).setVerticalPadding((float) borderPadding));
            focusHandler.register(cancelButton, focusOptions, false);
            focusHandler.register(confirmButton, focusOptions, false);

            // Setting another dismiss listener on the returned dialog would replace this one and
            // skip focusHandler.release().
            dialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (dismissListener != null) {
                        dismissListener.onDismiss(dialog);
                    }
                    // The handler is released after the caller's dismiss listener has run.
                    focusHandler.release();
                }
            });

            return dialog;
        }
    }
}
