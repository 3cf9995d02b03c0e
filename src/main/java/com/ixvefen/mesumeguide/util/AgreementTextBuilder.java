/*
 * Builds a two-part agreement line: a white lead-in string followed by an underlined white link
 * text that opens the given URL with an ACTION_VIEW intent on the passed context when tapped. Each
 * piece is styled on its own, and then both are joined into one SpannableString that keeps their
 * spans.
 */
package com.ixvefen.mesumeguide.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import com.ixvefen.mesumeguide.R;

import androidx.annotation.NonNull;

public class AgreementTextBuilder {

    public static CharSequence createAgreementText(Context context, String url) {

        SpannableString textBegin = new SpannableString(context.getString(R.string.i_alread_agreement));
        textBegin.setSpan(new ForegroundColorSpan(Color.WHITE), 0, textBegin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString textMid = new SpannableString(context.getString(R.string.agreement));
        textMid.setSpan(new ForegroundColorSpan(Color.WHITE), 0, textMid.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textMid.setSpan(new UnderlineSpan(), 0, textMid.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The span only reacts to taps if the TextView showing this text has a movement method
        // such as LinkMovementMethod, which the caller must set; the URL is parsed only at tap
        // time.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        };
        textMid.setSpan(clickableSpan, 0, textMid.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // TextUtils.concat carries the spans of both pieces into the result, shifted by position;
        // with a 6-char lead-in and a 4-char link, the link spans cover 6 to 10.
        SpannableString string = new SpannableString(TextUtils.concat(textBegin, textMid));

        // This covers the same range as the link's own white span, from the end of the lead-in to
        // the end of the text.
        string.setSpan(new ForegroundColorSpan(Color.WHITE), textBegin.length(), string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }
}
