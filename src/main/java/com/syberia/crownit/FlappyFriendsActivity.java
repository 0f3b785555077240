/*
 * Shows a paged list of friends playing one game, chosen by the "gameType" intent extra, which
 * also sets the toolbar color. setupUI builds the toolbar and list, shows a progress dialog and
 * asks the matching data helper for page 1; a scroll listener asks for the next page as the user
 * nears the end. Replies arrive in FlappyPlayingFriends (pacmanPlayingFriends forwards to it),
 * which parses the JSON and either creates the adapter on page 1 or appends and refreshes on later
 * pages. pageNo, loadNext and the load-more footer's visibility are shared between the scroll
 * listener and the callback, so a pending page blocks new requests and a failed page can be
 * undone.
 */
package com.syberia.crownit;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.adapters.RecyclerTambolaFriendsAdapter;
import com.syberia.helpers.FlappyDataHelper;
import com.syberia.helpers.NextQuestionQuizHelper;
import com.syberia.models.TambolaModels.ApiTambolaFriends;
import com.syberia.models.TambolaModels.TableFriendsData;
import com.syberia.pacman.PacManDataHelper;
import com.syberia.utils.CommonFunctions;
import com.syberia.word_swipe.WordSwipeDataHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements two helper callback interfaces, and both deliver into the same handler, so Flappy and
 * Snack Man replies are processed identically.
 */
public class FlappyFriendsActivity extends BaseActivity implements FlappyDataHelper.FlappyPlayingFriends, PacManDataHelper.PacmanPlayingFriends {

    RecyclerTambolaFriendsAdapter mAdapter;
    List<TableFriendsData> mList = new ArrayList<>();
    Context context;

    private ProgressDialog mProgress;

    private RecyclerView rv_friends;
    private TextView tv_loadmore;

    Toolbar toolbar;

    /**
     * Snapshot of the layout manager's item count, refreshed on each downward scroll and read back
     * through the static accessors below.
     */
    private int totalItemCount = 0;
    private int lastVisibleItem = 0;

    /**
     * Stays at TAMBOLA_GAME (0) when the extra is missing or unknown; neither request switch has a
     * case for that value, so no helper is called then.
     */
    int CURRENT_GAME = 0;

    /**
     * These codes are compared directly against the "gameType" intent extra.
     */
    final int TAMBOLA_GAME = 0, FLAPPY_GAME = 1, RAPID_RUSH = 2, WORD_SWIPE = 3, SNACK_MAN = 4;

    /**
     * Cleared while a page request is in flight. Set again when a later page returns rows, or when
     * a later page request fails, so an empty page stops paging.
     */
    boolean loadNext = true;
    /**
     * One-based page index; raised before each later-page request and lowered again in the
     * callback if that request did not succeed.
     */
    int pageNo = 1;

    public static int getLastVisibleItem(FlappyFriendsActivity mFlappyFriendsActivity){
        return mFlappyFriendsActivity.lastVisibleItem ;
    }

    public static int getTotalItemCount(FlappyFriendsActivity mFlappyFriendsActivity){
        return mFlappyFriendsActivity.totalItemCount ;
    }
    public static TextView getLoadMoreView(FlappyFriendsActivity mFlappyFriendsActivity){
        return mFlappyFriendsActivity.tv_loadmore ;
    }

    public static void setLastVisibleItem(FlappyFriendsActivity mFlappyFriendsActivity, int value){
        mFlappyFriendsActivity.lastVisibleItem = value;
    }
    public static void setTotalItemCount(FlappyFriendsActivity mFlappyFriendsActivity, int value){
        mFlappyFriendsActivity.totalItemCount = value;
    }

    private void setupUI() {

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setTitle("Friends Playing");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        String color;

        // A missing extra reads as 0, which lands in the Tambola/default branch.
        switch (getIntent().getIntExtra("gameType",0)){
            case FLAPPY_GAME:
                CURRENT_GAME = FLAPPY_GAME;
                color = "#2481c8";
                break;
            case RAPID_RUSH:
                CURRENT_GAME = RAPID_RUSH;
                color = "#21ab89";
                break;
            case WORD_SWIPE:
                CURRENT_GAME = WORD_SWIPE;
                color = "#505b9d";
                break;
            case SNACK_MAN:
                CURRENT_GAME = SNACK_MAN;
                color = "#2153ab";
                break;
            case TAMBOLA_GAME:
            default:
                color = "#2682C8";
                break;
        }

        // Every branch assigns a #RRGGBB string, so parseColor receives a valid value here.
        toolbar.setBackgroundColor(Color.parseColor(color));

        context = this;

        tv_loadmore = (TextView) findViewById(R.id.tv_loadmore);
        rv_friends = (RecyclerView) findViewById(R.id.rv_friends);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_friends.setLayoutManager(mLayoutManager);
        final LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) rv_friends.getLayoutManager();

        rv_friends.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Upward scrolls (dy < 0) and layout passes (dy == 0) never trigger paging.
                if (dy > 0) // check for scroll down
                {
                    try {
                        setTotalItemCount(FlappyFriendsActivity.this,mLinearLayoutManager.getItemCount());
                        setLastVisibleItem(FlappyFriendsActivity.this, mLinearLayoutManager.findLastVisibleItemPosition());

                        // Paging starts within six rows of the end: with 20 rows, a last visible
                        // position of 14 gives 20 <= 20 and requests the next page, while position
                        // 13 gives 20 <= 19 and waits.
                        if (loadNext && getTotalItemCount(FlappyFriendsActivity.this) <= (getLastVisibleItem(FlappyFriendsActivity.this) + 6)) {

                            // Cleared before the request so further scroll events do not start a
                            // second request for the same page.
                            loadNext = false;
                            pageNo++;

                            // The footer's visibility doubles as the marker the callback checks to
                            // see whether this page succeeded.
                            getLoadMoreView(FlappyFriendsActivity.this).setVisibility(View.VISIBLE);

                            switch (CURRENT_GAME){
                                case FLAPPY_GAME:
                                    FlappyDataHelper mFlappyDataHelper = new FlappyDataHelper(context);
                                    mFlappyDataHelper.getPlayingFriendsInFlappy(pageNo);
                                    break;
                                case WORD_SWIPE:
                                    WordSwipeDataHelper mWordSwipeDataHelper = new WordSwipeDataHelper(context);
                                    mWordSwipeDataHelper.getPlayingFriendsInWord(pageNo);
                                    break;
                                case RAPID_RUSH:
                                    NextQuestionQuizHelper mNextQuestionQuizHelper = new NextQuestionQuizHelper(context);
                                    mNextQuestionQuizHelper.getPlayingFriendsInQuiz(pageNo);
                                    break;
                                case SNACK_MAN:
                                    PacManDataHelper mPacManDataHelper = new PacManDataHelper(context);
                                    mPacManDataHelper.getPlayingFriendsInSnackman(pageNo);
                                    break;
                            }
                        }
                    } catch (Exception g) {g.printStackTrace();}
                }
            }
        });

        // Cancelable by the user; the callback dismisses it on the first reply and drops the
        // reference.
        mProgress = new ProgressDialog(context);
        mProgress.setMessage("Please wait...");
        mProgress.setCancelable(true);
        mProgress.show();

        // First request uses pageNo 1, so the callback takes its adapter-creating branch.
        switch (CURRENT_GAME){
            case FLAPPY_GAME:
                FlappyDataHelper mFlappyDataHelper = new FlappyDataHelper(context);
                mFlappyDataHelper.getPlayingFriendsInFlappy(pageNo);
                break;
            case WORD_SWIPE:
                WordSwipeDataHelper mWordSwipeDataHelper = new WordSwipeDataHelper(context);
                mWordSwipeDataHelper.getPlayingFriendsInWord(pageNo);
                break;
            case RAPID_RUSH:
                NextQuestionQuizHelper mNextQuestionQuizHelper = new NextQuestionQuizHelper(context);
                mNextQuestionQuizHelper.getPlayingFriendsInQuiz(pageNo);
                break;
            case SNACK_MAN:
                PacManDataHelper mPacManDataHelper = new PacManDataHelper(context);
                mPacManDataHelper.getPlayingFriendsInSnackman(pageNo);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setupUI, which looks up views in this layout.
        setContentView(R.layout.activity_tambola_friends);

        setupUI();
    }

    @Override
    public void FlappyPlayingFriends(String response) {
        try {
            // Setting mProgress to null means later page replies skip this step.
            if (mProgress != null && mProgress.isShowing()) {
                mProgress.dismiss();
                mProgress = null;
            }

            if (response != null) {
                // A malformed body throws here; the outer catch swallows it and the footer check
                // below then rolls the page back.
                final ApiTambolaFriends mFriendsResponse = gson.fromJson(response, ApiTambolaFriends.class);

                // 0 shows a generic error dialog and 1 means success; any other code changes
                // nothing in this switch.
                switch (mFriendsResponse.getResponseCode()) {
                    case 0:
                        CommonFunctions.showSomethingWentWrongDialog(context, null, true);
                        break;
                    case 1:

                        try {
                            // A count of 0 keeps the plain title without a number.
                            if (mFriendsResponse.getFriendsCount() != 0)
                                toolbar.setTitle("Friends Playing ("+mFriendsResponse.getFriendsCount()+")");
                        } catch (Exception e) {e.printStackTrace();}

                        // An empty first page leaves the list without an adapter.
                        if (pageNo == 1) {
                            if (mFriendsResponse.getDetails().size() > 0) {
                                mList.addAll(mFriendsResponse.getDetails());
                                mAdapter = new RecyclerTambolaFriendsAdapter(context, mList);
                                rv_friends.setAdapter(mAdapter);
                            }
                        } else {
                            // Hiding the footer marks this page as handled, so the rollback below
                            // does not fire.
                            tv_loadmore.setVisibility(View.GONE);
                            if (mFriendsResponse.getDetails().size() > 0) {
                                // Rows re-enable paging; an empty page leaves loadNext false, so
                                // further scrolling requests nothing more.
                                loadNext = true;
                                mList.addAll(mFriendsResponse.getDetails());
                                mAdapter.notifyDataSetChanged();
                            } else
                                loadNext = false;
                        }
                        break;
                }
            }
        } catch (Exception e) {e.printStackTrace();}
        // A later page that did not answer successfully leaves the footer showing; undo its paging step.
        if (pageNo > 1 && tv_loadmore.getVisibility() == View.VISIBLE) {
            // Example: if the request for page 3 fails or returns code 0, pageNo drops back to 2
            // and loadNext is restored, so the next qualifying scroll asks for page 3 again.
            tv_loadmore.setVisibility(View.GONE);
            pageNo = pageNo - 1;
            loadNext = true;
        }
    }

    @Override
    public void pacmanPlayingFriends(String response) {
        // Snack Man replies share the Flappy parsing and paging logic unchanged.
        FlappyPlayingFriends(response);
    }
}
