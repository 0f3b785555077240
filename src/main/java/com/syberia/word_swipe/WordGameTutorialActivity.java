/*
 * Shows a three-page tutorial in a pager with swiping turned off; pages change only through
 * changeScreenTo, and opening the screen marks the tutorial as shown in the session. startGame
 * shows a progress dialog and asks WordSwipeDataHelper for the start data of gameId. The helper
 * answers through startWordSwipeGame, which passes the raw response and the join data to
 * WordGameActivity as the "startData" and "joinData" extras and closes the tutorial.
 */
package com.syberia.word_swipe;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.R;
import com.syberia.utils.HomeViewPager;
import com.syberia.utils.SessionManager;

public class WordGameTutorialActivity extends BaseActivity implements WordSwipeDataHelper.StartWordSwipeGame {

    private WordGameTutorialViewPagerAdapter adapter;
    Context context;
    ProgressDialog mProgress;
    int gameId;
    private HomeViewPager mViewPager;
    String joinData;

    public void changeScreenTo(int page) {
        mViewPager.setCurrentItem(page);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_game_tutorial);
        context = this;
        adapter = new WordGameTutorialViewPagerAdapter(getSupportFragmentManager(), 3);
        mViewPager = (HomeViewPager) findViewById(R.id.pager);
        mViewPager.setPagingEnabled(false);
        mViewPager.setScrollDurationFactor(2.0);
        mViewPager.setAdapter(adapter);
        // Without a "gameId" extra the game id defaults to 0.
        gameId = getIntent().getIntExtra("gameId", 0);
        joinData = getIntent().getStringExtra("joinData");
        SessionManager.getInstance(this).setWordGameTutorialShown();
    }


    public void startGame() {
        // A showing progress dialog means a start request is already pending, so repeated taps
        // don't send duplicate requests.
        if (mProgress != null && mProgress.isShowing())
            return;
        mProgress = new ProgressDialog(context);
        mProgress.setMessage("Please wait...");
        mProgress.show();
        new WordSwipeDataHelper(context).getStartGameData(gameId);
    }

    @Override
    public void startWordSwipeGame(String res) {
        if (mProgress != null && mProgress.isShowing())
            mProgress.dismiss();
        Intent intent = new Intent(context, WordGameActivity.class);
        intent.putExtra("joinData", joinData);
        // The response is passed on unparsed; WordGameActivity parses it and closes itself if
        // parsing fails.
        intent.putExtra("startData", res);
        startActivity(intent);
        finish();
    }
}
