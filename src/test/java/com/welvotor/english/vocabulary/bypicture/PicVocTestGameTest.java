/*
 * Tests the quiz and the matching game that are launched from the category-19 word list. Each test
 * calls the list activity's start method with a null view, takes the intent it fired and builds
 * the game activity from that intent, so the game gets the category's four words in its vocs
 * field. Answer and word buttons carry their word object as tag. answer() picks a visible button
 * by identity against the asked word, so the tests can choose a right or wrong answer without
 * reading button labels.
 */
package com.welvotor.english.vocabulary.bypicture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvotor.english.vocabulary.bypicture.helper.PicVocAppConfig;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PicVocTestGameTest {
    ContentServer server;
    PicVocListVocabulariesActivity list;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(8765);
        PicVocAppConfig.myApp = null;
        // the list screen syncs category 19 (apple, cake, bread, cheese) and starts the test and the game
        list = PicVocListTest.open(19);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // the answer button whose word is (or is not) the asked one
    static View answer(ViewGroup buttons, Object right, boolean isRight) {
        // Tags are compared by reference, so only the very Voc instance held in the game's vocs
        // matches. Hidden buttons are skipped, so a word that was already matched is never picked
        // again. Returns null when no button qualifies.
        for (int i = 0; i < buttons.getChildCount(); i++)
            if ((buttons.getChildAt(i).getTag() == right) == isRight && buttons.getChildAt(i).getVisibility() == View.VISIBLE)
                return buttons.getChildAt(i);
        return null;
    }

    @Test
    public void theTestAsksChecksAnswersAndScores() {
        // null is passed for the view argument the start methods take.
        list.startTest(null);
        Intent next = shadowOf(list).getNextStartedActivity();
        PicVocTestActivity t = Robolectric.buildActivity(PicVocTestActivity.class, next).setup().get();
        ViewGroup answers = t.findViewById(R.id.answers);
        // Four words give four questions and four answer buttons, asked in the order of vocs.
        assertEquals(4, t.vocs.size());
        assertEquals(4, answers.getChildCount());
        assertEquals("Which word means: " + t.vocs.get(0).getMean(), PicVocDetailTest.text(t, R.id.tvQuestion));
        // One right answer and then a wrong one give a score of 1/2. Two more right answers end
        // the quiz at 3/4 and remove all the buttons.
        answer(answers, t.vocs.get(0), true).performClick();
        assertEquals("Correct!", ShadowToast.getTextOfLatestToast());
        String right = t.vocs.get(1).getEn();
        answer(answers, t.vocs.get(1), false).performClick();
        assertEquals("Wrong! The answer is " + right, ShadowToast.getTextOfLatestToast());
        assertEquals("Score: 1/2", PicVocDetailTest.text(t, R.id.tvScore));
        answer(answers, t.vocs.get(2), true).performClick();
        answer(answers, t.vocs.get(3), true).performClick();
        assertEquals("Finished! Your score: 3/4", PicVocDetailTest.text(t, R.id.tvQuestion));
        assertEquals(0, answers.getChildCount());
    }

    @Test
    public void theGameMatchesWordsToMeaningsAndScores() {
        list.startMatchingGame(null);
        Intent next = shadowOf(list).getNextStartedActivity();
        PicVocMatchGameActivity g = Robolectric.buildActivity(PicVocMatchGameActivity.class, next).setup().get();
        ViewGroup words = g.findViewById(R.id.words), means = g.findViewById(R.id.means);
        assertEquals(4, means.getChildCount());
        // a meaning tapped before any word does nothing
        means.getChildAt(0).performClick();
        // The score starts at zero matches and zero misses, and the early tap left it unchanged.
        assertEquals("Matched: 0/4, wrong: 0", PicVocDetailTest.text(g, R.id.tvScore));
        View word = words.getChildAt(0);
        word.performClick();
        // A wrong pair counts one miss and leaves both the word and the meaning in play.
        answer(means, word.getTag(), false).performClick();
        assertEquals("Wrong! Try again.", ShadowToast.getTextOfLatestToast());
        // Each word is paired with its own meaning. Matched words are hidden, and the finish text
        // keeps the earlier miss.
        for (int i = 0; i < 4; i++) {
            words.getChildAt(i).performClick();
            answer(means, words.getChildAt(i).getTag(), true).performClick();
        }
        assertEquals(View.GONE, word.getVisibility());
        assertEquals("Finished! Matched: 4/4, wrong: 1", PicVocDetailTest.text(g, R.id.tvScore));
        // The word buttons are laid out in the order of vocs.
        assertEquals(((TextView) words.getChildAt(0)).getText().toString(), g.vocs.get(0).getEn());
    }
}
