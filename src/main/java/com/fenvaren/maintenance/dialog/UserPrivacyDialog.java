/*
 * Shows text from the user_agreement string resources in a DialogFragment, with two tappable link
 * ranges and two buttons. The show overload that takes a type picks the text: type 1 uses
 * user_agreement, and any other value uses user_agreement2 and relabels the decline button. Link
 * taps and button taps are forwarded to the UserPrivacyOnClickListener. The buttons then dismiss
 * the dialog, which cannot be closed by the back key or by outside touches.
 */
package com.fenvaren.maintenance.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.project.visitor.R;

public class UserPrivacyDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Read in initView during onCreateView, so it must be set before the view is built. It keeps
     * its last value (initially 1) when the inherited show is used.
     */
    private int type = 1;

    public interface UserPrivacyOnClickListener {
        void onPrivacy();

        void onService();

        void onAgree();

        void onNotAgree();
    }

    private UserPrivacyOnClickListener mUserPrivacyOnClickListener;

    /**
     * Returns this so the call can be chained before show.
     */
    public UserPrivacyDialog setUserPrivacyOnClickListener(UserPrivacyOnClickListener mListener) {
        mUserPrivacyOnClickListener = mListener;
        return this;
    }

    public void show(FragmentManager manager, String tag, int type) {
        this.type = type;
        // The type is stored first because super.show later leads to onCreateView, which reads it.
        super.show(manager, tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_user_privacy, container);
        // Done here, before the dialog's content is set, because a window feature must be
        // requested before content is added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        //弹窗背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Outside touches and the back key are both disabled, so only the two buttons close the
        // dialog.
        getDialog().setCanceledOnTouchOutside(false);
        setCancelable(false);
        view.findViewById(R.id.tv_agree).setOnClickListener(this);
        view.findViewById(R.id.tv_not_agree).setOnClickListener(this);
        // Both branches set the content. Without the LinkMovementMethod applied after them, taps
        // on the ClickableSpans would not be delivered.
        if (type == 1) {
            ((TextView) view.findViewById(R.id.tv_content)).setText(getClickableSpan());
        } else {
            ((TextView) view.findViewById(R.id.tv_content)).setText(getClickableSpan2());
            ((TextView) view.findViewById(R.id.tv_not_agree)).setText("不同意并退出");
        }

        ((TextView) view.findViewById(R.id.tv_content)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    private SpannableString getClickableSpan() {
        SpannableString spanStr = new SpannableString(getActivity().getString(R.string.user_agreement));
        ClickableSpan clickSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mUserPrivacyOnClickListener.onService();
            }

            @Override
            public void updateDrawState(TextPaint ds) {

                // super is not called, so ClickableSpan's default link colour and underline are
                // skipped; the ForegroundColorSpans below supply the colour.
                ds.setUnderlineText(false);

            }
        };
        // Offsets are char indexes into the string resource, with the end exclusive, so 30 to 41
        // covers 11 characters. They must match the text or the link lands on the wrong words, and
        // an end past the length makes setSpan throw.
        spanStr.setSpan(clickSpan1, 30, 41, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mUserPrivacyOnClickListener.onPrivacy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {

                ds.setUnderlineText(false);

            }
        };
        spanStr.setSpan(clickSpan2, 42, 48, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Two separate span objects are needed because a single span object can be attached to a
        // Spannable at only one range.
        ForegroundColorSpan clickSpan1Color = new ForegroundColorSpan(Color.parseColor("#2E8BFF"));
        ForegroundColorSpan clickSpan2Color = new ForegroundColorSpan(Color.parseColor("#2E8BFF"));
        spanStr.setSpan(clickSpan1Color, 30, 41, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(clickSpan2Color, 42, 48, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    private SpannableString getClickableSpan2() {
        SpannableString spanStr = new SpannableString(getActivity().getString(R.string.user_agreement2));
        ClickableSpan clickSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mUserPrivacyOnClickListener.onService();
            }

            @Override
            public void updateDrawState(TextPaint ds) {

                ds.setUnderlineText(false);

            }
        };
        // Same structure as getClickableSpan, but with ranges 7 to 18 and 20 to 26 for the second
        // string.
        spanStr.setSpan(clickSpan1, 7, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mUserPrivacyOnClickListener.onPrivacy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);

            }
        };
        spanStr.setSpan(clickSpan2, 20, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan clickSpan1Color = new ForegroundColorSpan(Color.parseColor("#2E8BFF"));
        ForegroundColorSpan clickSpan2Color = new ForegroundColorSpan(Color.parseColor("#2E8BFF"));
        spanStr.setSpan(clickSpan1Color, 7, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(clickSpan2Color, 20, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The listener is called before dismiss, and with a null listener the button just
        // dismisses.
        if (id == R.id.tv_agree) {
            if (null != mUserPrivacyOnClickListener) {
                mUserPrivacyOnClickListener.onAgree();
            }
            dismiss();
        } else if (id == R.id.tv_not_agree) {
            if (null != mUserPrivacyOnClickListener) {
                mUserPrivacyOnClickListener.onNotAgree();
            }
            dismiss();
        }
    }
}
