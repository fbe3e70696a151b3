/*
 * Non-cancellable consent dialog whose message links open the user agreement or privacy policy
 * screens. initView wires the two buttons to PolicyListener without dismissing, which leaves
 * closing to the listener side. It then calls highlightLinks, which turns each 《…》 span of the
 * layout's message into a coloured clickable link. A click compares the bracketed text with two
 * string resources and starts the matching activity only when the stored context is an Activity.
 */
package com.health.phone.ui.dialog;

import app.resources.ColorRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.health.phone.ui.login.activity.PrivacyPolicyActivity;
import com.health.phone.ui.login.activity.UserAgreementActivity;

public class DialogPrivacyPolicy extends Dialog {

    private PolicyListener listener;
    /**
     * Kept separately because the dialog's own context is a theme wrapper, so the instanceof
     * Activity check is made on the context that was passed in.
     */
    private Context context;
    private Button btnCancel;
    private Button btnSure;

    public DialogPrivacyPolicy(@NonNull Context context, PolicyListener listener) {
        super(context, StyleRes.CustomMainDialog);
        this.context = context;
        this.listener = listener;
    }

    public void openPrivacyPolicy(Context context){
        Intent intent = new Intent(context, PrivacyPolicyActivity.class);
        // An Activity context can start the intent without a new-task flag; with any other context
        // the call does nothing.
        if(context instanceof Activity){
            context.startActivity(intent);
        }
    }

    public void openUserAgreement(Context context){
        Intent intent = new Intent(context, UserAgreementActivity.class);
        if(context instanceof Activity){
            context.startActivity(intent);
        }
    }


    public void initView(){
        setCancelable(false);
        setContentView(LayoutRes.dialog_privacy_policy);
        btnCancel = findViewById(ResourceIds.btn_cancel);
        btnCancel.setOnClickListener(view->{
            if(listener != null){
                listener.cancel();
            }
        });
        btnSure = findViewById(ResourceIds.btn_sure);
        btnSure.setOnClickListener(view->{
            if(listener != null){
                listener.onAgree();
            }
        });
        TextView tvMsg = findViewById(ResourceIds.tv_msg);
        highlightLinks(tvMsg);
    }

    public void highlightLinks(TextView textView) {
        String text = textView.getText().toString();
        SpannableString spannableString = new SpannableString(text);

        int startIndex = 0;
        while (true) {
            // Pairs each 《 with the next 》. For "A《B》C《D》" the spans cover indices 1 to 4 and 5 to
            // 8 (end exclusive), and the search from 8 then finds nothing. A 《 with no later 》
            // ends the scan and leaves that text plain.
            int linkStart = text.indexOf("《", startIndex);
            if (linkStart == -1) break;
            int linkEnd = text.indexOf("》", linkStart);
            if (linkEnd == -1) break;

            linkEnd += 1; // Include the closing '》'

            spannableString.setSpan(new ForegroundColorSpan(context.getColor(ColorRes.selector_text_main)), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Copies the bounds into effectively final locals so the anonymous span can capture
            // them while the loop variables keep changing.
            int finalLinkStart = linkStart;
            int finalLinkEnd = linkEnd;
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Handle link click here
                    String link = text.substring(finalLinkStart, finalLinkEnd);
                    // The user agreement match is tested first, so a bracket containing both names
                    // opens the agreement.
                    if(link.contains(context.getString(StringResources.user_agreement))){
                        openUserAgreement(context);
                    }else if(link.contains(context.getString(StringResources.privacy_policy))){
                        openPrivacyPolicy(context);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Removes the default link underline and sets the colour again, because
                    // ClickableSpan's default draw state would otherwise apply the link colour.
                    ds.setUnderlineText(false);
                    ds.setColor(context.getColor(ColorRes.selector_text_main));
                }
            }, linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            startIndex = linkEnd;
        }

        textView.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Hides the highlight that would otherwise flash over a tapped link.
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public interface PolicyListener{
        void cancel();
        void onAgree();
    }

}
