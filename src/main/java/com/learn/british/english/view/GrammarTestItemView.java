/*
 * Shows a grammar test row: the lesson title plus, once there is a score, a colored circle with
 * the percentage in place of the test icon. A score of 0 or below counts as not taken, so the
 * circle is hidden and the icon is shown. The inflation in both constructors must come first so
 * the ids used in setTest resolve.
 */
package com.learn.british.english.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.learn.british.english.R;

public class GrammarTestItemView extends RelativeLayout {

    Context mContext;

    public GrammarTestItemView(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_list_grammar_test, this, true);
    }

    public GrammarTestItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_list_grammar_test, this, true);
    }

    /**
     * percentCorrect is a whole percent. The colors fall in bands: under 50 is bad, 50–64 passed,
     * 65–84 good, and 85 and up wonderful. For example, 70 gives circle_good with the text "70%",
     * and 50 gives circle_passed.
     */
    public void setTest(int percentCorrect, String lessonTitle) {
        ((TextView) findViewById(R.id.testTitle)).setText(lessonTitle);
        ImageView imgTest = (ImageView) findViewById(R.id.testImg);
        // Both branches set the visibility of the circle and the icon, so a reused row never keeps
        // both, or neither, from an earlier bind.
        if(percentCorrect>0) {

            TextView circle = (TextView) findViewById(R.id.testResult);
            circle.setVisibility(VISIBLE);
            if (percentCorrect < 50) {
                circle.setBackgroundResource(R.drawable.circle_bad);
            } else if (percentCorrect < 65) {
                circle.setBackgroundResource(R.drawable.circle_passed);
            } else if (percentCorrect < 85) {
                circle.setBackgroundResource(R.drawable.circle_good);
            } else {
                circle.setBackgroundResource(R.drawable.circle_wonderful);
            }

            ((TextView) findViewById(R.id.testResult)).setText(percentCorrect + "%");
            imgTest.setVisibility(View.GONE);
        }else{
            ((TextView) findViewById(R.id.testResult)).setVisibility(GONE);
            imgTest.setVisibility(View.VISIBLE);
        }
    }
}
