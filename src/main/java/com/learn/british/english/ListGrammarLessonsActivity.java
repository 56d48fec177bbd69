/*
 * Shows the lessons of one grammar category, builds each row with GrammarLessonItemView, and
 * handles the favorite vote those rows trigger. onCreate must run first: it sets catId, lessonDao
 * and lessons, which openTests and setVote later read. openTests forwards the category id and the
 * shown lesson count to ListGrammarTestActivity. setVote flips the lesson's Liked flag, sends the
 * new state to the server, and writes the returned total and the flag to the database only after a
 * 200 reply.
 */
package com.learn.british.english;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.learn.british.english.entities.GrammarCatLesson;
import com.learn.british.english.entities.GrammarCatLessonDao;
import com.learn.british.english.entities.GrammarLesson;
import com.learn.british.english.entities.GrammarLessonDao;
import com.learn.british.english.helper.TrungstormsixHelper;
import com.learn.british.english.view.GrammarLessonItemView;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Lists the lessons of one grammar category (cat_id 0: the liked lessons); its button opens the
 * category's tests.
 */
public class ListGrammarLessonsActivity extends AppCompatActivity {
    private GrammarLessonDao lessonDao;
    private TrungstormsixHelper helper;
    private long catId;
    private List<GrammarLesson> lessons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grammar_lessons);
        this.helper = new TrungstormsixHelper(this);
        // A missing extra gives 0, which selects the liked-lessons list below.
        this.catId = getIntent().getLongExtra("cat_id", 0);
        App app = (App) getApplication();
        this.lessonDao = app.getDaoSession().getGrammarLessonDao();
        // A GRAMMAR_CAT row must exist for every id passed here, including 0, because its title is
        // read at once to build the screen title.
        setTitle(app.getDaoSession().getGrammarCatDao().load(this.catId).getTitle() + " - English Grammar");
        QueryBuilder<GrammarLesson> qb = this.lessonDao.queryBuilder().orderAsc(GrammarLessonDao.Properties.Id);
        // For example, catId 0 keeps lessons whose LIKED column is 1. catId 3 joins
        // GRAMMAR_CAT_LESSON on LESSON_ID equal to the lesson id and keeps join rows whose CAT_ID
        // is 3.
        if (this.catId == 0)
            qb.where(GrammarLessonDao.Properties.Liked.eq(true));
        else
            qb.join(GrammarCatLesson.class, GrammarCatLessonDao.Properties.LessonId).where(GrammarCatLessonDao.Properties.CatId.eq(this.catId));
        // The list is read once. Later votes update entities but neither re-query nor drop rows,
        // so an unliked lesson stays visible in the favorites list until the screen is reopened.
        this.lessons = qb.list();
        ((ListView) findViewById(R.id.listLessons)).setAdapter(new ArrayAdapter<GrammarLesson>(this, 0, this.lessons) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused, and setLesson overwrites whatever lesson it showed
                // before.
                GrammarLessonItemView row = convertView == null ? new GrammarLessonItemView(ListGrammarLessonsActivity.this) : (GrammarLessonItemView) convertView;
                row.setLesson(getItem(position));
                return row;
            }
        });
    }

    public void openTests(View view) {
        Intent intent = new Intent(this, ListGrammarTestActivity.class);
        intent.putExtra("cat_id", this.catId);
        // This is the number of lessons shown, so for favorites it is the count of liked lessons,
        // not the size of a category.
        intent.putExtra("count", this.lessons.size());
        startActivity(intent);
    }

    /**
     * Votes as the listening lessons do: Liked flips in memory and is stored with the total the
     * server answers, only after a 200 response.
     */
    public void setVote(Long lesson_id, final ImageView imgLike, final TextView numbVote) {
        if (!this.helper.isInternetConnected()) {
            this.helper.toast("Please connect to internet to vote this lesson!");
            return;
        }
        final GrammarLesson lesson = this.lessonDao.loadByRowId(lesson_id);
        // The flag is flipped before the request so that the vote parameter carries the new state,
        // e.g. liked false becomes true and sends vote=1. It reaches the database only through
        // update in the callback.
        lesson.setLiked(!lesson.getLiked());
        String vote = lesson.getLiked() ? "1" : "0";
        Ion.with(this).load(AppConfig.SERVER_GRAMMAR_LINK + "/vote?id=" + lesson.getId() + "&vote=" + vote).asString().withResponse().setCallback(new FutureCallback<Response<String>>() {
            @Override
            public void onCompleted(Exception e, Response<String> response) {
                // A failed request leaves response null, so neither that nor a non-200 code
                // changes the icon, the count text or the stored row.
                if (response != null && response.getHeaders().code() == 200) {
                    try {
                        // A body that is not an integer makes valueOf throw a
                        // NumberFormatException, which the IllegalArgumentException catch
                        // swallows. Everything after this line is then skipped.
                        lesson.setNumb_liked(Integer.valueOf(response.getResult()));
                        imgLike.setImageResource(lesson.getLiked() ? R.drawable.ic_action_favorite : R.drawable.ic_action_favorite_outline);
                        numbVote.setText(response.getResult());
                        lessonDao.update(lesson);
                        if (!lesson.getLiked())
                            helper.toast("This lesson is removed from your favorites!");
                        else if (lesson.getNumb_liked() > 1)
                            helper.toast("You and " + (lesson.getNumb_liked() - 1) + " others like this this lesson!");
                        else
                            helper.toast("You are the first one like this lesson!");
                    } catch (IllegalArgumentException ignored) {
                    }
                }
            }
        });
    }
}
