/*
 * First-run consent screen. The get-started button continues to the main screen only when the
 * checkbox is ticked, and it stores the privacy flag through ConnectionHistory so the splash
 * routes past this screen afterwards. If the box is not ticked, it shows a toast. A clickable span
 * inside the privacy text opens the privacy policy screen.
 */
package com.VALTAVO.Master.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VALTAVO.Master.utility.AppUtils;
import com.VALTAVO.Master.utility.ConnectionHistory;
import com.wazirllc.brazilvpn.R;

public class VPN_Start_Activity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vpn_activity_start_up);

        final LinearLayout getStartedButton = findViewById(R.id.btnGetStarted);
        final CheckBox box = findViewById(R.id.checkbox);
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The button turns white on any checkbox change, including unticking; the click
                // handler, not the colour, decides whether to proceed.
                getStartedButton.setBackgroundColor(getResources().getColor(R.color.white));
            }
        });

        getStartedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (box.isChecked()) {
                    // The flag is saved before the main screen starts, and finish removes this
                    // screen, so back from the main screen does not return here.
                    ConnectionHistory.setFlag(VPN_Start_Activity.this, ConnectionHistory.KEY_PRIVACY_ACCEPTED);
                    VPN_Start_Activity.this.startActivity(new Intent(VPN_Start_Activity.this, VPN_Main_Screen.class));
                    VPN_Start_Activity.this.finish();
                } else {
                    AppUtils.showToast("Accept privacy policy first");
                }
            }
        });

        SpannableString spannableString = new SpannableString(getResources().getString(R.string.privacy_detail_view));
        // The span covers characters 30 up to but not including 44 of privacy_detail_view, and
        // flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE; a string shorter than 44 characters makes setSpan
        // throw.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public final void onClick(View view) {
                VPN_Start_Activity.this.startActivity(new Intent(VPN_Start_Activity.this, VPN_Privacy_Policy_Activity.class));
            }

            @Override
            public final void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                // Size and colour are applied after super, so they replace the default link colour
                // while super's underline stays.
                textPaint.setTextSize(VPN_Start_Activity.this.getResources().getDimension(R.dimen._12sdp));
                textPaint.setColor(VPN_Start_Activity.this.getResources().getColor(R.color.white));
            }
        }, 30, 44, 33);
        TextView textView = findViewById(R.id.privacy_tv);
        textView.setText(spannableString);
        // LinkMovementMethod lets the ClickableSpan receive taps, and highlight colour 0 is
        // transparent, so a pressed link shows no highlight.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(0);
    }
}
