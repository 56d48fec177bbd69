// Stand-in for the maker's dictionary library: makes each word of a TextView tappable.
package com.welvotor.dictionarylibrary;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomSpanWordUtils {
    private static final Pattern WORD = Pattern.compile("[A-Za-z]+('[A-Za-z]+)?");

    public static void init(TextView textView, final TranslateWordListenner listenner) {
        SpannableString text = new SpannableString(textView.getText());
        Matcher m = WORD.matcher(text);
        while (m.find()) {
            final String word = m.group();
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listenner.translateWord(word);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // words keep the look of the text
                }
            }, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
