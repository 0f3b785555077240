/*
 * Runs one timed word-swipe round on a 4×4 letter board: the intent carries the round's start data
 * and join data as JSON, which supply the board letters, the accepted words, the words already
 * found, the score so far and the time left. BoardGameView reports drags through the
 * SelectionListener callbacks. onSelectionUpdated builds the word and its letter score, and
 * onSelectionComplete checks it against the word lists, colours the path, records new correct
 * words and schedules cleanupPath. A rotate button turns the board a quarter-turn, both in data
 * (getRotatedList) and on screen (per-tile animations). When the countdown ends, a times-up dialog
 * loads the round summary.
 */
package com.syberia.word_swipe;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.models.TambolaModels.ApiTambolaData;
import com.syberia.utils.FacebookProfilePicHelper;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.syberia.word_swipe.Adapters.RecyclerWordMatchedAdapter;
import com.syberia.word_swipe.WordSwipeModels.ApiWordModels;
import com.syberia.word_swipe.WordSwipeModels.LetterModel;
import com.syberia.word_swipe.WordSwipeModels.WordModel;
import com.syberia.word_swipe.viewFiles.TransparentPanel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WordGameActivity extends BaseActivity implements BoardGameView.SelectionListener {
    /**
     * Tiles of the last completed selection, kept so cleanupPath can reset their state once the
     * result has been shown.
     */
    private ArrayList<SingleGameTileView> lastPath;
    /**
     * A CleanupTask posted on the board view; it is removed again in cleanupPath so a pending
     * reset can't clear a newer selection.
     */
    private Runnable selectionCleanupTask;
    CrownitTextView selectionText;
    ImageView back_button_iv;
    BoardGameView boardGameView;
    Context context;
    ApiTambolaData.GetTambolaData data;
    private Dialog dialogTimesUp;
    ImageView iv_profile;
    private boolean isRotating;
    RecyclerWordMatchedAdapter mAdapter;
    ImageView pastwinner_iv;
    ImageView rotate;
    RecyclerView rv_words;
    ApiWordModels.GetWordGameStart startData;
    CrownitTextView tv_timer;
    CrownitTextView tv_toolbar_title;
    private TransparentPanel transparentPanelLetters;
    private CrownitTextView tv_points, tv_rearrangeBoard, tv_word;
    /**
     * Stays empty in this class; onCreate only checks it for null before building the word list
     * adapter.
     */
    List<LetterModel> wordList = new ArrayList();

    List<String> alreadyMade = new ArrayList<>(); // words made by user correct/incorrect/already made
    List<String> correctWords = new ArrayList<>(); // correct words by user

    SessionManager sessionManager;
    CountDownTimer countDownTimer = null;
    /**
     * Running total shown in selectionText; starts from the server's current score and grows by
     * Score for each new correct word.
     */
    int yourTotalScore = 0;

    /**
     * Words found so far, newest first; seeded from the start data's answers and shown in
     * rv_words.
     */
    List<WordModel> wordMade = new ArrayList<>();
    /**
     * The sixteen board letters in row-major order (index = row * 4 + column); rotation rebuilds
     * it with getRotatedList.
     */
    List<WordModel> boardList = new ArrayList<>();
    /**
     * Letter-score sum of the path being dragged, set by onSelectionUpdated and reset to 0 by
     * cleanupPath.
     */
    int Score = 0;

    public static void refreshBoardFor(WordGameActivity c) {
        c.refreshGameBoardView();
    }

    /**
     * Pushes boardList back into the board view; each tile's rotation animation calls this when it
     * ends, so the board shows the rotated letters in place of the animated tiles.
     */
    private void refreshGameBoardView() {
        try {
            View view = findViewById(R.id.boardView);
            view.invalidate();
            boardGameView.setLetters(boardList);
            isRotating = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rotates the board a quarter-turn counter-clockwise: boardList is rotated first, then each
     * tile gets a 450 ms animation set (the rotate2 resource plus a -90° turn) and is told the
     * letter it will show next.
     */
    private void rotateGame() {

        boardList = getRotatedList(boardList);

        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 4; ++j) {
                SingleGameTileView singleGameTileView = boardGameView.gameTiles[i][j];
                Animation alphAnimation = AnimationUtils.loadAnimation(singleGameTileView.getContext(), R.anim.rotate2);
                alphAnimation.reset();
                // Cell size f comes from integer division of the screen width, so a 1080 px screen
                // gives f = 270.
                float f = (float) (boardGameView.screenWidth / 4);
                // The pivot lies (2 − column)·f across and (2 − row)·f down from each tile, which
                // is the same point for all sixteen tiles when they are f-sized cells of a grid.
                // For tile (0,0) the pivot is (2f, 2f) and for tile (3,3) it is (−f, −f), so the
                // whole grid turns about its centre.
                Animation rotateAnimation = new RotateAnimation(0.0f, -90.0f, Animation.ABSOLUTE, ((j * -1.0f) + 2.0f) * f, Animation.ABSOLUTE,
                        ((i * -1.0f) + 2.0f) * f);
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(alphAnimation);
                animationSet.addAnimation(rotateAnimation);
                animationSet.setDuration(450L);
                animationSet.setStartOffset(0L);
                animationSet.setFillEnabled(true);
                animationSet.setFillAfter(true);
                animationSet.setFillBefore(true);
                animationSet.setZAdjustment(1);
                // A quarter-turn counter-clockwise moves the letter at (row j, column 3 − i) to
                // (i, j), matching the order getRotatedList produces.
                singleGameTileView.setNextLatter(boardGameView.gameTiles[j][3 - i].getLetter().getWord());
                animationSet.setAnimationListener(singleGameTileView);
                singleGameTileView.startAnimation(animationSet);
                alphAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        refreshBoardFor(WordGameActivity.this);
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                });
            }
        }

        findViewById(R.id.boardView).postDelayed(new Runnable() {
            public void run() {
            }
        }, 500);
    }

    public static void rotateBoardFor(WordGameActivity c) {
        c.rotateGame();
    }

    /**
     * Returns the 4×4 grid turned 90° counter-clockwise: output position (r, c) takes input row c,
     * column 3 − r. The input must hold at least sixteen elements, because the second loop reads
     * column index 3 of each row list; anything past index 15 is collected into the fourth row and
     * ignored.
     */
    private List<WordModel> getRotatedList(List<WordModel> temp) {

        List<WordModel> matrix = new ArrayList<>();

        List<WordModel> first = new ArrayList<>();
        List<WordModel> second = new ArrayList<>();
        List<WordModel> third = new ArrayList<>();
        List<WordModel> fourth = new ArrayList<>();

        int arrayIndex = 3;
        int rowId = 1;
        int i = 0;
        for (i = 0; i < temp.size(); i++) {

            if (i < 4) {
                first.add(temp.get(i));

            } else if (i >= 4 && i < 8) {
                second.add(temp.get(i));

            } else if (i >= 8 && i < 12) {
                third.add(temp.get(i));
            } else {
                fourth.add(temp.get(i));
            }

        }

        // rowId cycles 1→4 for every output element, while arrayIndex drops from column 3 to
        // column 0 every four elements. For example, the output's first row is input indices 3, 7,
        // 11, 15, and its second row is 2, 6, 10, 14.
        for (i = 0; i < temp.size(); i++) {

            if (i == 4 || i == 8 || i == 12) {
                arrayIndex--;
            }

            switch (rowId) {
                case 1:
                    matrix.add(first.get(arrayIndex));
                    break;
                case 2:
                    matrix.add(second.get(arrayIndex));

                    break;
                case 3:
                    matrix.add(third.get(arrayIndex));

                    break;
                case 4:
                    matrix.add(fourth.get(arrayIndex));
                    break;
            }

            rowId++;
            if (rowId == 5) {
                rowId = 1;
            }

        }

        return matrix;
    }


    /**
     * Builds a 16-character string from columns 3 down to 0, each read top to bottom, which is the
     * same counter-clockwise turn applied to a row-major string of at least 16 characters.
     */
    private String rotateString(String temp) {
        String rotatedWord = "";
        for (int i = 3; i >= 0; i--) {
            rotatedWord = rotatedWord + temp.substring(i, i + 1)
                    + temp.substring(i + 4, i + 5)
                    + temp.substring(i + 8, i + 9)
                    + temp.substring(i + 12, i + 13);
        }
        return rotatedWord;
    }

    /**
     * Binds the views, sets fonts, loads the profile picture, wires the back and leaderboard
     * buttons and starts the countdown; it needs context, sessionManager and startData set first,
     * as onCreate does.
     */
    private void setUpUI() {
        selectionText = (CrownitTextView) findViewById(R.id.tv_selected_text);
        transparentPanelLetters = (TransparentPanel) findViewById(R.id.transparent_pannel);
        rotate = (ImageView) findViewById(R.id.rotate);
        pastwinner_iv = (ImageView) findViewById(R.id.pastwinner_iv);
        back_button_iv = (ImageView) findViewById(R.id.back_button_iv);
        tv_toolbar_title = (CrownitTextView) findViewById(R.id.tv_toolbar_title);
        tv_timer = (CrownitTextView) findViewById(R.id.tv_timer);
        iv_profile = (ImageView) findViewById(R.id.iv_profile);
        tv_word = (CrownitTextView) findViewById(R.id.tv_word);
        tv_points = (CrownitTextView) findViewById(R.id.tv_points);
        tv_rearrangeBoard = (CrownitTextView) findViewById(R.id.tv_rearrangeBoard);

        rv_words = (RecyclerView) findViewById(R.id.rv_words);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_words.setLayoutManager(linearLayoutManager);

        // Font loading is wrapped so that a missing asset leaves the default typefaces in place
        // without stopping setup.
        try {
            Typeface custom_font_muli_regular = Typeface.createFromAsset(getAssets(), "fonts/Muli-Regular.ttf");
            Typeface custom_font_muli_semi_bold = Typeface.createFromAsset(getAssets(), "fonts/Muli-SemiBold.ttf");
            Typeface custom_font_muli_bold = Typeface.createFromAsset(getAssets(), "fonts/Muli-Bold.ttf");

            tv_toolbar_title.setTypeface(custom_font_muli_regular);
            tv_rearrangeBoard.setTypeface(custom_font_muli_regular);
            selectionText.setTypeface(custom_font_muli_semi_bold);
            tv_timer.setTypeface(custom_font_muli_bold);
            tv_word.setTypeface(custom_font_muli_bold);
            tv_points.setTypeface(custom_font_muli_bold);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            new FacebookProfilePicHelper(context, sessionManager.getFbId(), 100, 100, iv_profile, 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        back_button_iv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WordGameActivity.this.onBackPressed();
            }
        });
        pastwinner_iv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LocalyticsHelper.postWSLeaderboard(WordGameActivity.this.context, "Game Screen");
                Intent i = new Intent(WordGameActivity.this.context, WordSwipePastWinnersActivity.class);
                i.putExtra("previousScreen", "Game screen");
                WordGameActivity.this.startActivity(i);
            }
        });

        long timer;
        // If the start data has no event data, the exception lands here and the round falls back
        // to three minutes (180000 ms).
        try {
            timer = startData.getEventData().getTimeLeft();
        } catch (Exception ex) {
            ex.printStackTrace();
            timer = 3 * 60 * 1000;
        }

        // Ticks every second. For example, 125000 ms left shows as "02:05"; minutes are taken
        // modulo 60, so an hour or more wraps around.
        countDownTimer = new CountDownTimer(timer, 1000) {
            public void onFinish() {
                tv_timer.setText("00:00");
                // Shows the final score and the round's qm id in the times-up dialog, which then
                // fetches the summary.
                showTimesUpDialog(yourTotalScore + "", startData.getEventData().getQmId() + "");
            }

            public void onTick(long millisUntilFinished) {
                String secondsString;
                int seconds = (int) (millisUntilFinished / 1000) % 60;
                int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                String seconds1 = seconds + "";
                String minutes1 = minutes + "";
                if (seconds < 10) {
                    secondsString = "0" + seconds1;
                } else {
                    secondsString = seconds1;
                }
                String minutesString = minutes < 10 ? "0" + minutes1 : minutes1;
                tv_timer.setVisibility(View.VISIBLE);
                tv_timer.setText(minutesString + ":" + secondsString);
            }
        }.start();

    }

    private void setWordBackgroundColor(int color) {
        transparentPanelLetters.setInnerColor(color);
    }


    /**
     * Schedules the path reset one second after a selection result, so the colour feedback stays
     * visible briefly.
     */
    private void updateScores() {

        try {
            boardGameView.postDelayed(selectionCleanupTask, 1000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Resets the highlighted path to state 0, cancels any pending reset and replaces the selected
     * letters with the running total. Score is cleared even when there is no previous path.
     */
    public void cleanupPath() {
        Score = 0;
        if (lastPath != null) {
            if (boardGameView != null) {
                boardGameView.removeCallbacks(selectionCleanupTask);
            }
            for (SingleGameTileView singleGameTileView : lastPath) {
                singleGameTileView.setState(0);
            }

            selectionText.setText("" + yourTotalScore);
        }

    }

    /**
     * Builds the full-screen, non-cancelable quit dialog with three choices: keep playing
     * (dismiss), go home, or exit. Its texts and image come from the start data's quit section.
     */
    public void dialogExitScreen() {
        try {
            final Dialog alert = new Dialog(this.context, R.style.MoveFilter);
            alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alert.setContentView(R.layout.dialog_tambola_exit_screen);
            alert.setCancelable(false);
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            alert.show();
            TextView tv_title = (TextView) alert.findViewById(R.id.tv_title);
            TextView tv_want_play = (TextView) alert.findViewById(R.id.tv_want_play);
            TextView tv_exit = (TextView) alert.findViewById(R.id.tv_exit);
            TextView tv_exit_home = (TextView) alert.findViewById(R.id.tv_exit_home);
            ImageView iv_sad_emoji = (ImageView) alert.findViewById(R.id.iv_sad_emoji);
            tv_want_play.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    alert.dismiss();
                }
            });
            tv_exit_home.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        alert.dismiss();
                        // When this screen is the task root, closing it alone would leave no
                        // screen behind, so it first sends the HOME intent and flags the home
                        // screen for refresh.
                        if (WordGameActivity.this.isTaskRoot()) {
                            StaticData.isHomeRefresh = true;
                            new SendIntentHelper().sendIntentTo(WordGameActivity.this.context,
                                    "HOME", new Bundle());
                            WordGameActivity.this.finish();
                            return;
                        }
                        WordGameActivity.this.finish();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            tv_exit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        alert.dismiss();
                        // finishAffinity closes this activity and the ones below it that share its
                        // task affinity.
                        WordGameActivity.this.finishAffinity();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            try {
                ((GradientDrawable) tv_want_play.getBackground()).setColor(Color.parseColor("#505b9d"));
                tv_exit.setTextColor(Color.parseColor("#505b9d"));
                tv_exit_home.setTextColor(Color.parseColor("#505b9d"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_title.setText("" + startData.getEventData().getQuit().getText());
            tv_want_play.setText(startData.getEventData().getQuit().getYes());
            tv_exit_home.setText(startData.getEventData().getQuit().getHome());
            tv_exit.setText(startData.getEventData().getQuit().getNo() + "");
            // sad emoji
            try {
                Picasso.with(this.context).load(startData.getEventData().getQuit().getImagel()).placeholder(R.drawable.emoji_sad).into(iv_sad_emoji);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Back never closes the round directly; it always goes through the quit dialog.
     */
    @Override
    public void onBackPressed() {
        try {
            dialogExitScreen();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Parses the start and join data from intent extras, builds the UI, loads the board and the
     * already-found words, and starts the optional banner ad.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_game);
        context = this;
        sessionManager = SessionManager.getInstance(this);

        // Both payloads arrive as JSON strings in the intent extras. If parsing fails, startData
        // stays null and the screen closes.
        try {
            Gson gson = new Gson();
            String json = getIntent().getStringExtra("startData");
            startData = gson.fromJson(json, ApiWordModels.GetWordGameStart.class);
            // join data
            Gson gsonJoin = new Gson();
            String jsonJoin = getIntent().getStringExtra("joinData"); // join data
            data = gsonJoin.fromJson(jsonJoin, ApiTambolaData.GetTambolaData.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (startData == null) {
            finish();
            return;
        }
        setUpUI();

        rotate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Existing highlights are cleared before rotating so no tile keeps a result state
                // after it moves.
                cleanupPath();
                rotateBoardFor(WordGameActivity.this);
            }
        });

        // Accepted words are compared in upper case in onSelectionComplete, so these entries are
        // expected to be upper case too.
        correctWords = Arrays.asList(startData.getEventData().getMyData());
        wordMade = startData.getEventData().getAnswers();
        boardList = startData.getEventData().getMatrix();

        selectionCleanupTask = new CleanupTask();
        boardGameView = (BoardGameView) findViewById(R.id.boardView);
        // An empty matrix skips the first setLetters call, but refreshGameBoardView below still
        // passes boardList to the board.
        if (boardList.size() > 0)
            boardGameView.setLetters(boardList);
        boardGameView.setSelectionListener(this);
        refreshGameBoardView();

        try {
            if (wordList != null && !wordMade.isEmpty()) {

                mAdapter = new RecyclerWordMatchedAdapter(context, wordMade);
                rv_words.setAdapter(mAdapter);
                // Words found earlier count as already made, so submitting them again is treated
                // as a duplicate.
                for (int i = 0; i < wordMade.size(); i++) {
                    alreadyMade.add(wordMade.get(i).getWord());
                }
            }

            // Only a positive server score replaces the starting total of 0.
            int today_score = startData.getEventData().getCurrentScore();
            if (today_score > 0) {
                selectionText.setText(today_score + "");
                yourTotalScore = today_score;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //adMobAds
        if (sessionManager.getAdMobON() == 1) {
            try {
                final AdView adView_game_word = (AdView) findViewById(R.id.adView_game_word);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView_game_word.loadAd(adRequest);
                adView_game_word.setVisibility(View.GONE);
                adView_game_word.setAdListener(new AdListener() {
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adView_game_word.setVisibility(View.VISIBLE);
                        LocalyticsHelper.postThirdPartyAdEvent("Banner", "Word_Swipe_Game_Android_B", WordGameActivity.this.context);
                    }

                    public void onAdOpened() {
                        super.onAdOpened();
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }


    private void displayWord() {
    }

    public class CleanupTask implements Runnable {
        private CleanupTask() {
        }


        public void run() {
            cleanupPath();
        }
    }

    /**
     * Cancelling the timer stops onFinish from opening the times-up dialog after the activity has
     * gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Classifies the finished word: status 1 if it was already made, 3 if it is accepted and new,
     * otherwise −1. The status colours every tile on the path, and for a new correct word the
     * method adds Score to the total, stores the word and saves it.
     */
    @Override
    public void onSelectionComplete(ArrayList<SingleGameTileView> path) {
        if (path != null && path.size() != 0) {
            // The word comes from selectionText, which onSelectionUpdated last filled with the
            // path's letters.
            String word = selectionText.getText().toString().toUpperCase();

            boolean alreadyMe = alreadyMade.contains(word);
            boolean correctWord = correctWords.contains(word);
            boolean duplication = alreadyMade.contains(word);


            int status = 0;
            if (duplication) {
                status = 1;
            } else if (correctWord) {
                status = 3;
            } else if (!alreadyMe && !duplication) {
                status = -1;
            }

            for (int i = 0; i < path.size(); i++) {
                SingleGameTileView view = path.get(i);
                view.setState(status);
            }
            // A shallow copy of the path, so later changes to the listener's list don't alter
            // which tiles cleanupPath resets.
            lastPath = (ArrayList<SingleGameTileView>) path.clone();
            boardGameView.postDelayed(selectionCleanupTask, 16843212);

            if (duplication) {
                setWordBackgroundColor(Color.parseColor("#ebe96e"));// yellow_color

            } else if (correctWord) {

                // Recording the word here makes a repeat submission take the duplicate branch.
                alreadyMade.add(word);
                yourTotalScore += Score;

                WordModel s = new WordModel();
                s.setScore(Score);
                s.setWord(word);
                if (wordMade.size() > 0) {
                    // New words go to the front so the list stays newest first.
                    wordMade.add(0, s);
                } else {
                    wordMade.add(s);
                }


                // Saving uses the event id from the join data; if that data is missing, the
                // exception is caught and the word still counts locally.
                try {
                    new WordSwipeDataHelper(context).saveWord(data.getWordSwipeData().getEventId(),
                            word, startData.getEventData().getQmId());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // onCreate creates the adapter only when earlier answers existed, so the first
                // word of an empty list needs a new adapter.
                if (wordMade.size() > 1) {
                    mAdapter.UpdateList(wordMade);
                } else {
                    mAdapter = new RecyclerWordMatchedAdapter(context, wordMade);
                    rv_words.setAdapter(mAdapter);
                }

                selectionText.setText(yourTotalScore + "");
                setWordBackgroundColor(Color.parseColor("#ebe96e"));// yellow_color

            } else {
                setWordBackgroundColor(Color.parseColor("#ff8181"));
                //wrong_word
            }
            updateScores();
        }
    }


    @Override
    public void onSelectionStart() {
        cleanupPath();
    }


    /**
     * Rebuilds the word and its score from the current path. For example, tiles C(3), A(1), T(1)
     * give "CAT" and Score 5, which onSelectionComplete later adds for a correct word.
     */
    @Override
    public void onSelectionUpdated(ArrayList<SingleGameTileView> path) {
        Score = 0;
        StringBuilder word = new StringBuilder();
        for (SingleGameTileView tileView : path) {
            WordModel gameTile = tileView.getLetter();
            word.append(gameTile.getWord());
            Score = Score + gameTile.getScore();
        }
        String gameTile = word.toString();

        selectionText.setText(gameTile);
        displayWord();

        String w = gameTile.toLowerCase();
        boolean correctWord = correctWords.contains(w.toUpperCase());
        boolean alreadyMe = alreadyMade.contains(w);


    }

    /**
     * Shows the non-cancelable end-of-round dialog with the score, then asks WordSwipeDataHelper
     * to load the summary for qmId into it. A dialog that is already showing is left as it is, so
     * a second call does nothing.
     */
    public void showTimesUpDialog(String yourTotalScore, String qmId) {
        try {
            if (dialogTimesUp != null && dialogTimesUp.isShowing()) {

            } else {
                dialogTimesUp = new Dialog(this.context, R.style.MoveFilter);
                dialogTimesUp.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogTimesUp.setContentView(R.layout.dialog_times_up_word_game_layout);
                dialogTimesUp.setCancelable(false);
                dialogTimesUp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogTimesUp.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialogTimesUp.show();

                TextView tv_score = (TextView) dialogTimesUp.findViewById(R.id.tv_score);
                TextView tv_times_up = (TextView) dialogTimesUp.findViewById(R.id.tv_times_up);
                TextView tv_score_title = (TextView) dialogTimesUp.findViewById(R.id.tv_score_title);
                TextView tv_loading_msg = (TextView) dialogTimesUp.findViewById(R.id.tv_loading_msg);

                try {
                    Typeface custom_font_muli_regular = Typeface.createFromAsset(getAssets(), "fonts/Muli-Regular.ttf");
                    Typeface custom_font_muli_semi_bold = Typeface.createFromAsset(getAssets(), "fonts/Muli-SemiBold.ttf");
                    tv_times_up.setTypeface(custom_font_muli_regular);
                    tv_score_title.setTypeface(custom_font_muli_regular);
                    tv_score.setTypeface(custom_font_muli_semi_bold);
                    tv_loading_msg.setTypeface(custom_font_muli_regular);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // A null or empty score leaves the layout's own text in tv_score.
                if (yourTotalScore != null && !yourTotalScore.equalsIgnoreCase(""))
                    tv_score.setText(yourTotalScore);


                ProgressBar pb_loader = (ProgressBar) dialogTimesUp.findViewById(R.id.pb_loader);

                new WordSwipeDataHelper(context).
                        getSummaryData(qmId, dialogTimesUp, false);

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
