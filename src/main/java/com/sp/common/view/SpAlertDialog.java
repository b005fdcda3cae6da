/*
 * Provides a custom alert dialog set up through a fluent Builder. The Builder collects title,
 * content, up to three text buttons, cancel behaviour, a key listener and click callbacks. The
 * constructor inflates the layout, binds the public TextViews and applies the cancel flags.
 * initView then fills the texts, hides buttons with no text and wires each click to its own
 * callback and then the shared onAny callback. Callbacks are read from the builder at click time,
 * so a callback assigned after build() still fires. The texts, by contrast, are copied once during
 * construction.
 */
package com.sp.common.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.sp.common.utils.XResourceUtil;

public class SpAlertDialog extends Dialog {
    private SpAlertDialog.Builder builder;
    /**
     * These TextViews are public, so callers can restyle them after construction.
     */
    public TextView mContextText;
    public TextView mPositiveText;
    public TextView mNegativeText;
    public TextView mNeutralText;
    public TextView mTvTitle;

    public SpAlertDialog(SpAlertDialog.Builder builder) {
        // Delegates to the two-argument constructor, using the context held by the builder.
        this(builder, builder.context);
        this.builder = builder;
    }

    public SpAlertDialog(SpAlertDialog.Builder builder, Context context) {
        super(context, XResourceUtil.getStyleId(context,"edit_dialog"));
        this.builder = builder;
        // A transparent window background leaves only the layout's own background visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(context).inflate(XResourceUtil.getLayoutId(context , "p_alert_dialog"), null);
        LinearLayout layout = view.findViewById(XResourceUtil.getId(context , "dialog_view"));
        mContextText = view.findViewById(XResourceUtil.getId(context , "tip_text"));
        mNegativeText =  view.findViewById(XResourceUtil.getId(context , "negative_text"));
        mPositiveText =  view.findViewById(XResourceUtil.getId(context , "positive_text"));
        mNeutralText = view.findViewById(XResourceUtil.getId(context , "neutral_text"));
        mTvTitle = view.findViewById(XResourceUtil.getId(context , "tv_title"));
        this.setCancelable(builder.cancelable);
        this.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        // Only the "dialog_view" LinearLayout is installed as content, with wrap_content in both
        // directions.
        setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        initView(builder);
    }

    /**
     * Content text and gravity are always applied, even when null. An empty title becomes
     * INVISIBLE, so it still takes up space. Empty button texts become GONE, so those buttons take
     * no space.
     */
    private void initView(final Builder builder) {
        mContextText.setText(builder.content);
        mContextText.setGravity(builder.contentGravity);
        if(!TextUtils.isEmpty(builder.title)){
            mTvTitle.setText(builder.title);
        }else {
            mTvTitle.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(builder.negativeText)) {
            mNegativeText.setText(builder.negativeText);
        } else {
            mNegativeText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(builder.positiveText)) {
            mPositiveText.setText(builder.positiveText);
        } else {
            mPositiveText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(builder.neutralText)) {
            mNeutralText.setText(builder.neutralText);
        } else {
            mNeutralText.setVisibility(View.GONE);
        }
        // The positive button never dismisses on its own; its callback must close the dialog if
        // that is wanted.
        mPositiveText.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (builder.onPositiveCallback != null)
                    builder.onPositiveCallback.onClick(SpAlertDialog.this, DialogAction.POSITIVE);
                if (builder.onAnyCallback != null)
                    builder.onAnyCallback.onClick(SpAlertDialog.this, DialogAction.POSITIVE);

            }
        });


        // Only the negative button honours autoDismiss, which defaults to true. It dismisses
        // before the callbacks run, so they see an already dismissed dialog.
        mNegativeText.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (builder.autoDismiss)
                    SpAlertDialog.this.dismiss();
                if (builder.onNegativeCallback != null)
                    builder.onNegativeCallback.onClick(SpAlertDialog.this, DialogAction.NEGATIVE);
                if (builder.onAnyCallback != null)
                    builder.onAnyCallback.onClick(SpAlertDialog.this, DialogAction.NEGATIVE);
            }
        });


        // Like the positive button, the neutral button leaves the dialog open.
        mNeutralText.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (builder.onNeutralCallback != null)
                    builder.onNeutralCallback.onClick(SpAlertDialog.this, DialogAction.NEUTRAL);
                if (builder.onAnyCallback != null)
                    builder.onAnyCallback.onClick(SpAlertDialog.this, DialogAction.NEUTRAL);
            }
        });


        // A null listener here simply leaves no key listener installed.
        setOnKeyListener(builder.onKeyListener);
    }

    /**
     * Defaults: not cancelable, not cancelled on an outside touch, auto-dismiss on, content
     * centred. A field left unset stays null and its view is hidden, as initView shows.
     */
    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private CharSequence neutralText;
        private boolean cancelable;
        private boolean canceledOnTouchOutside;
        private boolean autoDismiss = true;
        private SingleButtonCallback onPositiveCallback;

        private DialogInterface.OnKeyListener onKeyListener;
        private SingleButtonCallback onAnyCallback;
        private SingleButtonCallback onNegativeCallback;
        private SingleButtonCallback onNeutralCallback;
        private int contentGravity;

        public Builder(@NonNull Context context) {
            contentGravity = Gravity.CENTER;
            this.context = context;
        }

        public SpAlertDialog.Builder title(int titleRes) {
            title(this.context.getText(titleRes));
            return this;
        }

        public SpAlertDialog.Builder title(@NonNull CharSequence title) {

            this.title = title;
            return this;
        }

        public SpAlertDialog.Builder content(@StringRes int contentRes) {
            return content(contentRes, false);
        }

        public SpAlertDialog.Builder content(@StringRes int contentRes, boolean html) {
            // The resource text is resolved with the builder's context before any HTML handling.
            CharSequence res = context.getText(contentRes);
            if (html) {
                // HTML ignores plain newlines, so each one becomes <br/> first. For example,
                // "a\nb" renders as two lines. Going through toString() drops any styling the
                // resource text carried.
                res = Html.fromHtml(res.toString().replace("\n", "<br/>"));
            }
            return content(res);
        }

        public SpAlertDialog.Builder content(@NonNull CharSequence content) {
            this.content = content;
            return this;
        }

        /**
         * Sets both fields in one call; the other content overloads leave the gravity unchanged.
         */
        public SpAlertDialog.Builder content(@NonNull CharSequence content, int gravity) {
            this.content = content;
            this.contentGravity = gravity;
            return this;
        }

        public SpAlertDialog.Builder positiveText(int positiveRes) {
            // A resource id of 0 is ignored and keeps any earlier text. If no text was set, the
            // button stays hidden.
            if (positiveRes == 0) return this;
            positiveText(this.context.getText(positiveRes));
            return this;
        }

        public SpAlertDialog.Builder positiveText(@NonNull CharSequence message) {
            positiveText = message;
            return this;
        }

        public SpAlertDialog.Builder neutralText(CharSequence message) {
            this.neutralText = message;
            return this;
        }

        public SpAlertDialog.Builder neutralText(int negativeRes) {
            // As with the other id overloads, 0 leaves the neutral text unchanged.
            if (negativeRes == 0) return this;
            return neutralText(this.context.getText(negativeRes));
        }

        public SpAlertDialog.Builder negativeText(int negativeRes) {
            if (negativeRes == 0) return this;
            return negativeText(this.context.getText(negativeRes));
        }

        public SpAlertDialog.Builder negativeText(@NonNull CharSequence message) {
            negativeText = message;
            return this;
        }


        public SpAlertDialog.Builder onPositive(@NonNull SpAlertDialog.SingleButtonCallback callback) {
            this.onPositiveCallback = callback;
            return this;
        }

        public SpAlertDialog.Builder onAny(@NonNull SpAlertDialog.SingleButtonCallback callback) {
            this.onAnyCallback = callback;
            return this;
        }

        public SpAlertDialog.Builder onNeutral(@NonNull SpAlertDialog.SingleButtonCallback callback) {
            this.onNeutralCallback = callback;
            return this;
        }

        public SpAlertDialog.Builder onNegative(@NonNull SpAlertDialog.SingleButtonCallback callback) {
            this.onNegativeCallback = callback;
            return this;
        }

        /**
         * Sets both flags together. To split them, call canceledOnTouchOutside afterwards. For
         * example, cancelable(true).canceledOnTouchOutside(false) lets Back cancel the dialog but
         * not an outside touch.
         */
        public SpAlertDialog.Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = cancelable;
            return this;
        }

        public SpAlertDialog.Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Affects only the negative button; the positive and neutral buttons never dismiss
         * automatically.
         */
        public SpAlertDialog.Builder autoDismiss(boolean dismiss) {
            this.autoDismiss = dismiss;
            return this;
        }

        public SpAlertDialog build() {
            return new SpAlertDialog(this);
        }

        /**
         * Builds and shows the dialog in one step, returning it so the caller can dismiss it
         * later.
         */
        public SpAlertDialog show() {
            SpAlertDialog dialog = build();
            dialog.show();
            return dialog;
        }

        /**
         * Unlike the other setters, this returns void and cannot be chained. It must be called
         * before build(), because initView installs the listener only once.
         */
        public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            this.onKeyListener = onKeyListener;
        }
    }

    public interface SingleButtonCallback {
        /**
         * Called when a dialog action is pressed.
         *
         * @param dialog The relevant dialog
         * @param which  Which action was clicked, positive, negative or neutral
         */
        void onClick(@NonNull SpAlertDialog dialog, @NonNull SpAlertDialog.DialogAction which);
    }

    /**
     * Passed to every callback so one onAny handler can tell which button was pressed.
     */
    public enum DialogAction {

        POSITIVE,
        NEUTRAL,
        NEGATIVE
    }
}
