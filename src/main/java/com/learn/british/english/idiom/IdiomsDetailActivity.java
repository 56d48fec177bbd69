/*
 * Pages through a list of idioms, one IdiomDetailFragment per tab, picked from the intent: a data
 * URI picks one idiom by id, a nonzero cat_id that category's idioms, and cat_id 0 the liked
 * idioms by like count, highest first. Fragments get their idiom with getLesson by index, call
 * setVote to toggle a like on the server and call loadFragmentBanner to hide their banner when ads
 * are off. The page-change listener keeps position equal to the pager's current item and stores
 * the swiped page in a preference keyed by cat_id.
 */
package com.learn.british.english.idiom;

import android.content.ContentUris;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.learn.british.english.App;
import com.learn.british.english.AppConfig;
import com.learn.british.english.R;
import com.learn.british.english.entities.DaoSession;
import com.learn.british.english.entities.Idiom;
import com.learn.british.english.entities.IdiomCat;
import com.learn.british.english.entities.IdiomCatDao;
import com.learn.british.english.entities.IdiomDao;
import com.learn.british.english.helper.TrungstormsixHelper;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.List;
import java.util.Random;

public class IdiomsDetailActivity extends AppCompatActivity {
    private ViewPager mViewPager;

    SmartTabLayout viewPagerTab;
    App app;
    DaoSession daoSession;
    IdiomCatDao catDao;
    /**
     * Idioms behind the pages, in tab order: the fragment at index i shows lessons.get(i).
     */
    private List<Idiom> lessons;
    FragmentPagerItemAdapter adapter;
    FragmentPagerItems.Creator creator;
    long cat_id;
    IdiomCat cat;
    FloatingActionButton fab;
    /**
     * Starts from the "position" extra and then follows the pager's current item through
     * setPosition.
     */
    int position = 0;

    public TrungstormsixHelper helper;
    int page = 0;
    IdiomDao idiomDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idiom_detail);
        helper = new TrungstormsixHelper(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Idiom");

        Intent intent = getIntent();

        // A missing cat_id extra defaults to 1. A cat_id of 0 lists the favorites.
        cat_id = intent.getLongExtra("cat_id", 1);
        position = intent.getIntExtra("position", 0);
        page = intent.getIntExtra("page", 0);
        String title = intent.getStringExtra("title");
        if (title != null && title.length() > 0) {
            setTitle(title);
        }
        app = (App) getApplication();
        daoSession = app.getDaoSession();
        catDao = daoSession.getIdiomCatDao();
        idiomDao = daoSession.getIdiomDao();
        if (intent.getData() != null) {
            // A search result names its idiom in the data URI .../idiom/<id>.
            lessons = idiomDao.queryBuilder().where(IdiomDao.Properties.Id.eq(ContentUris.parseId(intent.getData()))).list();
        } else if (cat_id != 0) {
            cat = catDao.loadByRowId(cat_id);

            // With no matching category row, onCreate returns before the pager, tabs and button
            // are set up, so the screen shows only the toolbar.
            if (cat == null) return;

            setTitle(cat.getTitle() + " - English Idiom");

            lessons = cat.getIdioms();

        } else {
            // Favorites, in the order ListIdiomsActivity lists them.
            lessons = idiomDao.queryBuilder().where(IdiomDao.Properties.Liked.eq(true)).orderDesc(IdiomDao.Properties.Numb_liked).list();
        }

        creator = FragmentPagerItems.with(this);
        creator = FragmentPagerItems.with(this);
        // Tab titles count from 1 while pager indices count from 0: the idiom at index 0 gets the
        // title "1. " plus its text.
        int i = 1;
        for (Idiom lesson : lessons) {
            creator.add(i++ + ". " + lesson.getIdiom(), IdiomDetailFragment.class);
        }
        adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), creator.create());

        viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(adapter);
        viewPagerTab.setViewPager(mViewPager);
        viewPagerTab.setVisibility(View.VISIBLE);
        // ViewPager clamps an index past the last page to the last page, so a stale "position"
        // extra still opens a valid tab.
        mViewPager.setCurrentItem(position);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Move to the next page, wrapping around after the last one
                if (IdiomsDetailActivity.this.position < lessons.size() - 1)
                    mViewPager.setCurrentItem(IdiomsDetailActivity.this.position + 1);
                else mViewPager.setCurrentItem(0);
            }
        });
        fab.setImageResource(R.drawable.ic_left_arrow);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // This fires repeatedly while swiping. position is the leftmost visible page, while
                // this.position takes the pager's current item.
                setPosition(position);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        if (helper.isShowAd()) {
            app.loadAdmobInterstitialAd();
            Random rand = new Random();
            int randomNum = rand.nextInt(100);
            // nextInt(100) returns 0 to 99, and the 30 values below 30 give roughly a 30 percent
            // chance of showing the loaded interstitial.
            if (randomNum < 30)
                app.showAdmobInterstitialAd(this, helper);
        }
    }

    /**
     * No bounds check; callers pass indices from the creator loop, which are always below
     * lessons.size().
     */
    public Idiom getLesson(int position) {
        return lessons.get(position);
    }

    /**
     * With cat_id 3 the key is "scrollIdiomIdiom3". The preference gets the swipe's page argument,
     * while the field is read back from the pager.
     */
    public void setPosition(int position) {
        helper.setIntPref("scrollIdiomIdiom" + cat_id, position);
        this.position = mViewPager.getCurrentItem();
    }

    public int getPosition() {
        // Reads the pager rather than the position field, so it is correct even before any scroll
        // event has fired.
        return mViewPager.getCurrentItem();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the slide-right animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * The liked flag is toggled before the request, and back when it fails. Icon, count and
     * database are updated only on HTTP 200. The return value is true when the request was sent,
     * not when the vote succeeded.
     */
    public boolean setVote(Long id, final ImageView imgLike) {
        // Offline, nothing is toggled or sent and false is returned.
        if (helper.isInternetConnected()) {
            final Idiom lesson = idiomDao.loadByRowId(id);
            lesson.setLiked(!lesson.getLiked());
            String vote = "0";
            if (lesson.getLiked()) vote = "1";
            // For id 42 being liked, the request is SERVER_IDIOM_LINK + "/vote?id=42&vote=1";
            // unliking sends vote=0.
            Log.v("link", AppConfig.SERVER_IDIOM_LINK + "/vote?id=" + lesson.getId() + "&vote=" + vote);
            Ion.with(this)
                    .load(AppConfig.SERVER_IDIOM_LINK + "/vote?id=" + lesson.getId() + "&vote=" + vote)
                    .asString()
                    .withResponse()
                    .setCallback(new FutureCallback<Response<String>>() {
                        @Override
                        public void onCompleted(Exception e, Response<String> result) {
                            // A null result means the request failed; any status other than 200
                            // counts as a failure too.
                            if (result != null && result.getHeaders().code() == 200) {
                                if (lesson.getLiked()) {
                                    imgLike.setImageResource(R.drawable.ic_action_favorite);
                                } else {
                                    imgLike.setImageResource(R.drawable.ic_action_favorite_outline);
                                }
                                // The response body is read as the new total like count and saved
                                // along with the toggled flag.
                                lesson.setNumb_liked(Integer.valueOf(result.getResult().toString()));
                                idiomDao.update(lesson);
                                if (lesson.getLiked()) {
                                    // The total includes this user, so a count of 5 shows "You and
                                    // 4 others".
                                    if (lesson.getNumb_liked() > 1)
                                        helper.toast("You and " + (lesson.getNumb_liked() - 1) + " others like this this vocabulary!");
                                    else
                                        helper.toast("You are the first one like this vocabulary!");
                                } else {
                                    helper.toast("This vocabulary is removed from your favorites!");
                                }
                            } else {
                                // Only the in-memory flag is flipped back; nothing was written to
                                // the database on this path, so the stored row is unchanged.
                                lesson.setLiked(!lesson.getLiked());
                                helper.toast("Could not vote this vocabulary, please try again!");
                            }
                        }
                    });
            return true;
        } else {
            helper.toast("Please connect to internet to vote this vocabulary!");
            return false;
        }
    }

    public void loadFragmentBanner(LinearLayout adView) {
        // When ads are on, the banner is left as inflated.
        if (!helper.isShowAd()) adView.setVisibility(View.GONE);
    }
}
