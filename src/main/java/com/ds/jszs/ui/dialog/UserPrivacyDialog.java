/*
 * Shows a consent dialog that the user can leave only through its agree or disagree button. The
 * constructor turns off cancelling, and init sets up the window and then calls onCreate to inflate
 * the layout, colour two texts and wire the buttons. Two clickable spans open the agreement and
 * privacy URLs held by AppControl. Each button dismisses the dialog and then tells the optional
 * OnUserPrivacyListener which choice was made.
 */
package com.ds.jszs.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ds.jszs.R;
import com.ds.jszs.entity.AppControl;
import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.utils.FragUtil;

public class UserPrivacyDialog extends Dialog {

    /**
     * Read only when a button is tapped, so it can be set any time before that; when it is null
     * the dialog just closes.
     */
    private OnUserPrivacyListener onUserPrivacyListener;

    public UserPrivacyDialog(Context context) {
        super(context);
        // With back-press and outside-touch cancel both off, the two buttons are the only way out
        // of the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        init();
    }

    public void setOnUserPrivacyListener(OnUserPrivacyListener onUserPrivacyListener) {
        this.onUserPrivacyListener = onUserPrivacyListener;
    }

    private void init() {
        Window window = getWindow();
        if (window != null) {
            // The no-title feature must be requested before any content is set, which is why
            // onCreate, with its setContentView, runs only after this call; reversing the two
            // makes Android throw.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            onCreate();
            // Zero padding, full width and a transparent window background let the inflated layout
            // span the screen width and draw its own visible background.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private void onCreate() {
        setContentView(R.layout.user_privacy_layout);
        TextView user_privacy_protocol_tv = findViewById(R.id.user_privacy_protocol_tv);
        SpannableString ssb = new SpannableString(getContext().getResources().getString(R.string.user_privacy_protocol));
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ED4040"));
        // 24 and 29 are fixed character offsets into the string resource, so the agreement link
        // covers characters 24 to 28; rewording or translating the text moves the link, and text
        // shorter than 29 characters makes setSpan throw IndexOutOfBoundsException.
        ssb.setSpan(new ProtocolClickableSpan(), 24, 29, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(foregroundColorSpan, 24, 29, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#ED4040"));
        // The privacy link runs from offset 31 to the end, leaving characters 29 and 30 unstyled
        // between the two links; the text must be at least 31 characters long.
        ssb.setSpan(new PrivacyClickableSpan(), 31, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(foregroundColorSpan2, 31, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        user_privacy_protocol_tv.setMovementMethod(LinkMovementMethod.getInstance());
        user_privacy_protocol_tv.setText(ssb);
        TextView user_privacy_permission_tv = findViewById(R.id.user_privacy_permission_tv);
        SpannableString ssc = new SpannableString(getContext().getResources().getString(R.string.user_privacy_detail_two));
        ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(Color.parseColor("#333333"));
        // Only characters 2 to 11 get the darker colour; this text has no clickable span, so it
        // needs no movement method.
        ssc.setSpan(foregroundColorSpan3, 2, 12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        user_privacy_permission_tv.setText(ssc);
        findViewById(R.id.user_privacy_agree_tv).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                if (onUserPrivacyListener != null) onUserPrivacyListener.onUserAgree();
            }
        });
        findViewById(R.id.user_privacy_disagree_tv).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                if (onUserPrivacyListener != null) onUserPrivacyListener.onUserDisagree();
            }
        });
    }

    /**
     * Opens the user agreement page, reading the URL from AppControl on each click, such as a
     * value stored by ConfigFragment.
     */
    private class ProtocolClickableSpan extends ClickableSpan {
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Not calling super skips ClickableSpan's default link colour and underline, so the
            // ForegroundColorSpan on the same range sets the colour and no underline is drawn.
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(@NonNull View widget) {
            FragUtil.startWeb(getContext(), AppControl.getInstance().getUserAgreementUrl());
        }
    }

    /**
     * Works like ProtocolClickableSpan but opens the privacy policy URL.
     */
    private class PrivacyClickableSpan extends ClickableSpan {
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(@NonNull View widget) {
            FragUtil.startWeb(getContext(), AppControl.getInstance().getPrivacyPolicyUrl());
        }
    }

    public interface OnUserPrivacyListener {
        void onUserAgree();

        void onUserDisagree();
    }
}
