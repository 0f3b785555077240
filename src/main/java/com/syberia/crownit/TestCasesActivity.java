/*
 * Shows the test cases stored in the session as JSON and lets the user add one or open one.
 * onCreate inflates the layout and wires the toolbar and add button once. Each onResume then calls
 * createTestCasesList, which parses the stored JSON and shows either the list or the empty-state
 * text. Tapping a row builds a Bundle from that case's action content plus two fixed JSON strings
 * and hands it to SendIntentHelper under the name "LOTTERIES". The parsed model is kept in a
 * field, so the row click listener reads the list from the latest parse.
 */
package com.syberia.crownit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.syberia.adapters.TestCasesListAdapter;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.models.TestCaseModel;
import com.syberia.models.TestCasesListModel;

import java.util.List;

public class TestCasesActivity extends BaseActivity {

    private ListView lv_testCases;
    /**
     * Holds the activity itself so the anonymous listeners below can pass a Context; inside those
     * listeners `this` is the listener, not the activity.
     */
    private Context context;
    /**
     * The model from the latest parse in createTestCasesList. It is replaced on every resume, and
     * the row click listener indexes into its list when the tap happens.
     */
    private TestCasesListModel storedListJson;
    private CrownitButton btn_add_Testcase;
    /**
     * The empty-state text. It is always toggled opposite to lv_testCases, so exactly one of the
     * two is visible after each rebuild.
     */
    private CrownitTextView ctv_no_test_cases;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_cases);
        // Set before setUpUI because the add button's listener captures this field.
        context = this;
        setUpUI();
    }

    /**
     * Runs once from onCreate. It looks up the views that createTestCasesList later uses, so it
     * must finish before the first onResume, which the activity lifecycle guarantees.
     */
    private void setUpUI()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar installed on the previous line, so these calls
        // depend on setSupportActionBar running first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The built-in title is hidden, so the title shown comes from toolbar.setTitle on the next
        // line.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("Test Cases");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow goes through onBackPressed, so it behaves exactly like the system
                // back key, including the finish call there.
                onBackPressed();
            }
        });
        lv_testCases = (ListView) findViewById(R.id.lv_testCases);
        btn_add_Testcase = (CrownitButton) findViewById(R.id.btn_add_Testcase);
        ctv_no_test_cases = (CrownitTextView) findViewById(R.id.ctv_no_test_cases);

        btn_add_Testcase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is not updated here. Whatever the form stores in the session is picked
                // up when this activity resumes and createTestCasesList runs again.
                startActivity(new Intent(context,TestCaseFormActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        // Rebuilding on every resume, not only in onCreate, is what makes a case added in
        // TestCaseFormActivity appear on return. The views it touches were already found in
        // setUpUI.
        createTestCasesList();
        super.onResume();
    }

    /**
     * Reads the session string and picks one of three outcomes. A missing value, the literal text
     * "null", or an empty string shows the empty-state text. A parsed model whose list is null
     * does the same. Otherwise an adapter over the list is installed. A parsed but empty list
     * still takes the list branch, so neither the empty-state text nor any rows appear.
     */
    private void createTestCasesList()
    {
        String storedJson = sessionManager.getTestCasesList();
        // `!(storedJson!=null)` is just a null test. It is evaluated first so the short-circuit
        // `||` never calls equals on null. The literal "null" is matched because that text may be
        // stored in place of a real list.
        if(!(storedJson!=null) || storedJson.equals("null") || storedJson.equalsIgnoreCase(""))
        {
            ctv_no_test_cases.setVisibility(View.VISIBLE);
            lv_testCases.setVisibility(View.GONE);
        }
        else{
            // Uses the gson instance inherited from BaseActivity and stores the result in the
            // field, so the click listener below sees this same parse.
            storedListJson = gson.fromJson(storedJson,TestCasesListModel.class);
            if(storedListJson.getTestCaseModelList()!=null)
            {
                ctv_no_test_cases.setVisibility(View.GONE);
                lv_testCases.setVisibility(View.VISIBLE);
                List<TestCaseModel> testCasesList = storedListJson.getTestCaseModelList();
                // A new adapter and a new listener are created on each resume, replacing the ones
                // from the previous visit.
                TestCasesListAdapter testCasesListAdapter = new TestCasesListAdapter(context,testCasesList);
                lv_testCases.setAdapter(testCasesListAdapter);

                lv_testCases.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position comes from the ListView and indexes the list from the current
                        // parse, the same list the adapter was built from. For example, tapping
                        // the third row reads index 2.
                        TestCaseModel selectedCase = storedListJson.getTestCaseModelList().get(position);
                        try {
                            Bundle bundle = new Bundle();
                            // Only this value changes from row to row. The other keys below get
                            // the same content for every case.
                            bundle.putString("action_content",selectedCase.getStr_action_content());
                            // The extra content and "test" keys are always sent as empty strings,
                            // so the receiver gets the keys present but blank.
                            bundle.putString("action_content_extra","");
                            // A fixed JSON string placed under "lotteryData". It is not read from
                            // the selected case.
                            bundle.putString("lotteryData", "{\"responseCode\":1,\"errorMessage\":\"\",\"lotteryDetails\":{\"lotteryStatusText\":\"LIVE\",\"noTicketMessage\":\"\",\"showNoTicketMessage\":0,\"nextPrizeInterval\":30,\"lotteryDigitSpinInterval\":5,\"lotteryDate\":\"Thursday 6 PM\",\"isDeltaResponse\":0,\"liveDiff\":0,\"id\":\"5\",\"totalPrizesWorth\":\"12 Lakhs\",\"lotteryStatus\":\"2\",\"lotteryPrizes\":[{\"isUserWon\":1,\"id\":\"3\",\"prizeCount\":\"120\",\"prizeDetails\":{\"name\":\"Samsung Gear S2\",\"image\":\"http:\\/\\/images.example\\/jackpot\\/flipkart.png\",\"bannerImage\":\"http:\\/\\/images.example\\/jackpot\\/b_filipkart.png\"},\"winningLottery\":[\"2\",\"9\",\"0\",\"6\",\"10\",\"10\",\"1\",\"10\"],\"accountRequired\":\"1\",\"accountId\":\"6\"},{\"isUserWon\":0,\"id\":\"8\",\"prizeCount\":\"20\",\"prizeDetails\":{\"name\":\"Crowns\",\"image\":\"http:\\/\\/images.example\\/jackpot\\/valentines_serv1.png\",\"bannerImage\":\"http:\\/\\/images.example\\/jackpot\\/valentines_serv2.png\"},\"winningLottery\":[\"8\",\"7\",\"9\",\"10\",\"6\",\"7\",\"9\",\"10\"],\"accountRequired\":\"1\",\"accountId\":\"6\"},{\"isUserWon\":0,\"id\":\"1\",\"prizeCount\":\"20\",\"prizeDetails\":{\"name\":\"Armani Wrist Watches\",\"image\":\"http:\\/\\/images.example\\/jackpot\\/armani_sml.png\",\"bannerImage\":\"http:\\/\\/images.example\\/jackpot\\/armani_bg.png\"},\"winningLottery\":[\"4\",\"7\",\"9\",\"10\",\"6\",\"7\",\"9\",\"10\"],\"accountRequired\":\"1\",\"accountId\":\"6\"}],\"liveIn\":0,\"liveSince\":30,\"liveInDelta\":0,\"tickets\":[{\"id\":\"373\",\"lotteryNo\":\"29060512\",\"isClaimed\":\"0\",\"status\":\"1\",\"validIn\":\"0\",\"bannerImage\":\"http:\\/\\/outletimages.example\\/outlet_one.jpg\",\"infoMessage\":\"<b>Sample Outlet One<\\/b> 11 Dec, 2015\",\"lotteryPrize\":{\"id\":\"3\",\"prizeDetails\":{\"name\":\"Samsung Gear S2\",\"image\":\"http:\\/\\/images.example\\/jackpot\\/flipkart.png\",\"bannerImage\":\"http:\\/\\/images.example\\/jackpot\\/b_filipkart.png\"}}},{\"id\":\"102428\",\"lotteryNo\":\"87896199\",\"isClaimed\":\"0\",\"status\":\"-1\",\"validIn\":\"0\",\"bannerImage\":\"http:\\/\\/outletimages.example\\/outlet_menu_150916041033.png      \",\"infoMessage\":\"<b>Sample Outlet Two<\\/b> 09 Jun, 2016\"},{\"id\":\"102663\",\"lotteryNo\":\"87886203\",\"isClaimed\":\"0\",\"status\":\"-1\",\"validIn\":\"0\",\"bannerImage\":\"http:\\/\\/outletimages.example\\/outlet_three.jpg\",\"infoMessage\":\"<b>Sample Outlet Three<\\/b> 30 Jul, 2016\"},{\"id\":\"102664\",\"lotteryNo\":\"47986893\",\"isClaimed\":\"0\",\"status\":\"-1\",\"validIn\":\"0\",\"bannerImage\":\"http:\\/\\/outletimages.example\\/outlet_three.jpg\",\"infoMessage\":\"<b>Sample Outlet Three<\\/b> 30 Jul, 2016\"},{\"id\":\"102679\",\"lotteryNo\":\"29068836\",\"isClaimed\":\"0\",\"status\":\"-1\",\"validIn\":\"0\",\"bannerImage\":\"http:\\/\\/outletimages.example\\/outlet_three.jpg\",\"infoMessage\":\"<b>Sample Outlet Three<\\/b> 30 Jun, 2016\"},{\"id\":\"102680\",\"lotteryNo\":\"47986896\",\"isClaimed\":\"0\",\"status\":\"-1\",\"validIn\":\"0\",\"bannerImage\":\"http:\\/\\/outletimages.example\\/outlet_three.jpg\",\"infoMessage\":\"<b>Sample Outlet Three<\\/b> 30 Jun, 2016\"},{\"id\":\"102693\",\"lotteryNo\":\"47996892\",\"isClaimed\":\"0\",\"status\":\"-1\",\"validIn\":\"0\",\"bannerImage\":\"http:\\/\\/outletimages.example\\/outlet_three.jpg\",\"infoMessage\":\"<b>Sample Outlet Three<\\/b> 01 Jul, 2016\"},{\"id\":\"102694\",\"lotteryNo\":\"87896202\",\"isClaimed\":\"0\",\"status\":\"-1\",\"validIn\":\"0\",\"bannerImage\":\"http:\\/\\/outletimages.example\\/outlet_three.jpg\",\"infoMessage\":\"<b>Sample Outlet Three<\\/b> 01 Jul, 2016\"}],\"lotteryPuzzle\":{\"puzzleImage\":\"http:\\/\\/images.example\\/jackpot\\/Game_Screen.png\",\"objectImage\":\"http:\\/\\/images.example\\/jackpot\\/Small_PepsiMoji.png\",\"objectName\":\"Pepsimoji\",\"objectPosition\":\"2\"}},\"show_invite_friend_screen\":0,\"show_invite_friend_screen_fb\":0,\"claimTimeLeft\":2700,\"claimText\":\"Claim at before 4 pm\"}");
                            // A fixed JSON string placed under "friendsData". Like lotteryData, it
                            // is identical for every row.
                            bundle.putString("friendsData", "{\"responseCode\":1,\"errorMessage\":\"\",\"lotteryDetails\":{\"lotteryPrizes\":[{\"id\":3,\"winners\":[{\"userDetails\":{\"id\":\"85\",\"fbId\":\"100000000000001\",\"fbName\":\"Test User One\"}},{\"userDetails\":{\"id\":\"155\",\"fbId\":\"100000000000002\",\"fbName\":\"Test User Two\"}},{\"userDetails\":{\"id\":\"209\",\"fbId\":\"100000000000003\",\"fbName\":\"Test User Three\"}},{\"userDetails\":{\"id\":\"485973\",\"fbId\":\"100000000000004\",\"fbName\":\"Test User Four\"}},{\"userDetails\":{\"id\":\"220\",\"fbId\":\"100000000000005\",\"fbName\":\"Test User Five\"}},{\"userDetails\":{\"id\":\"252\",\"fbId\":\"100000000000006\",\"fbName\":\"Qa Account Four\"}},{\"userDetails\":{\"id\":\"252\",\"fbId\":\"100000000000006\",\"fbName\":\"Qa Account Four\"}},{\"userDetails\":{\"id\":\"180\",\"fbId\":\"100000000000007\",\"fbName\":\"Test User Seven\"}},{\"userDetails\":{\"id\":\"290\",\"fbId\":\"100000000000008\",\"fbName\":\"Test User Eight\"}}]},{\"id\":1,\"winners\":[{\"userDetails\":{\"id\":\"85\",\"fbId\":\"100000000000001\",\"fbName\":\"Test User One\"}},{\"userDetails\":{\"id\":\"273\",\"fbId\":\"100000000000009\",\"fbName\":\"Test User Nine\"}},{\"userDetails\":{\"id\":\"485864\",\"fbId\":\"100000000000010\",\"fbName\":\"Test User Ten\"}}]},{\"id\":2,\"winners\":[{\"userDetails\":{\"id\":\"485867\",\"fbId\":\"100000000000011\",\"fbName\":\"Test User Eleven\"}},{\"userDetails\":{\"id\":\"485867\",\"fbId\":\"100000000000011\",\"fbName\":\"Test User Eleven\"}},{\"userDetails\":{\"id\":\"209\",\"fbId\":\"100000000000003\",\"fbName\":\"Test User Three\"}},{\"userDetails\":{\"id\":\"220\",\"fbId\":\"100000000000005\",\"fbName\":\"Test User Five\"}},{\"userDetails\":{\"id\":\"252\",\"fbId\":\"100000000000006\",\"fbName\":\"Qa Account Four\"}},{\"userDetails\":{\"id\":\"180\",\"fbId\":\"100000000000007\",\"fbName\":\"Test User Seven\"}}]},{\"id\":8,\"winners\":[{\"userDetails\":{\"id\":\"220\",\"fbId\":\"100000000000005\",\"fbName\":\"Test User Five\"}},{\"userDetails\":{\"id\":\"180\",\"fbId\":\"100000000000007\",\"fbName\":\"Test User Seven\"}}]}],\"isDeltaResponse\":0},\"friendParticipants\":[{\"userDetails\":{\"id\":\"85\",\"fbId\":\"100000000000001\",\"fbName\":\"Test User One\"},\"outletDetails\":{\"lotteryCount\":\"502\"},\"isWinner\":\"1\"},{\"userDetails\":{\"id\":\"220\",\"fbId\":\"100000000000005\",\"fbName\":\"Test User Five\"},\"outletDetails\":{\"lotteryCount\":\"288\"},\"isWinner\":\"1\"},{\"userDetails\":{\"id\":\"485973\",\"fbId\":\"100000000000004\",\"fbName\":\"Test User Four\"},\"outletDetails\":{\"lotteryCount\":\"230\"},\"isWinner\":\"1\"},{\"userDetails\":{\"id\":\"155\",\"fbId\":\"100000000000002\",\"fbName\":\"Test User Two\"},\"outletDetails\":{\"lotteryCount\":\"224\"},\"isWinner\":\"1\"},{\"userDetails\":{\"id\":\"180\",\"fbId\":\"100000000000007\",\"fbName\":\"Test User Seven\"},\"outletDetails\":{\"lotteryCount\":\"127\"},\"isWinner\":\"1\"},{\"userDetails\":{\"id\":\"252\",\"fbId\":\"100000000000006\",\"fbName\":\"Qa Account Four\"},\"outletDetails\":{\"lotteryCount\":\"63\"},\"isWinner\":\"1\"},{\"userDetails\":{\"id\":\"209\",\"fbId\":\"100000000000003\",\"fbName\":\"Test User Three\"},\"outletDetails\":{\"lotteryCount\":\"58\"},\"isWinner\":\"1\"},{\"userDetails\":{\"id\":\"273\",\"fbId\":\"100000000000009\",\"fbName\":\"Test User Nine\"},\"outletDetails\":{\"lotteryCount\":\"43\"},\"isWinner\":\"1\"},{\"userDetails\":{\"id\":\"485864\",\"fbId\":\"100000000000010\",\"fbName\":\"Test User Ten\"},\"outletDetails\":{\"lotteryCount\":\"24\"},\"isWinner\":\"1\"},{\"userDetails\":{\"id\":\"290\",\"fbId\":\"100000000000008\",\"fbName\":\"Test User Eight\"},\"outletDetails\":{\"lotteryCount\":\"18\"},\"isWinner\":\"1\"},{\"userDetails\":{\"id\":\"486000\",\"fbId\":\"100000000000012-utny\",\"fbName\":\"Qa Account Js-ohikj.;\"},\"outletDetails\":{\"lotteryCount\":\"14\"},\"isWinner\":\"-1\"},{\"userDetails\":{\"id\":\"485867\",\"fbId\":\"100000000000011-1\",\"fbName\":\"Test User Eleven\"},\"outletDetails\":{\"lotteryCount\":\"12\"},\"isWinner\":\"1\"},{\"userDetails\":{\"id\":\"293\",\"fbId\":\"100000000000013-1\",\"fbName\":\"Test User Thirteen-1\"},\"outletDetails\":{\"lotteryCount\":\"9\"},\"isWinner\":\"1\"},{\"userDetails\":{\"id\":\"485893\",\"fbId\":\"100000000000011\",\"fbName\":\"Test User Eleven\"},\"outletDetails\":{\"lotteryCount\":\"8\"},\"isWinner\":\"1\"},{\"userDetails\":{\"id\":\"485988\",\"fbId\":\"100000000000014-1\",\"fbName\":\"Test User Fourteen\"},\"outletDetails\":{\"lotteryCount\":\"6\"},\"isWinner\":\"-1\"}],\"otherParticipants\":[{\"userDetails\":{\"id\":\"5\",\"fbId\":\"100000000000002-1\",\"fbName\":\"Test User One\"},\"outletDetails\":{\"lotteryCount\":\"55\"},\"isWinner\":\"-1\"},{\"userDetails\":{\"id\":\"85\",\"fbId\":\"100000000000001\",\"fbName\":\"Test User One\"},\"outletDetails\":{\"lotteryCount\":\"251\"},\"isWinner\":\"1\"},{\"userDetails\":{\"id\":\"155\",\"fbId\":\"100000000000002\",\"fbName\":\"Test User Two\"},\"outletDetails\":{\"lotteryCount\":\"112\"},\"isWinner\":\"1\"},{\"userDetails\":{\"id\":\"180\",\"fbId\":\"100000000000007\",\"fbName\":\"Test User Seven\"},\"outletDetails\":{\"lotteryCount\":\"127\"},\"isWinner\":\"1\"},{\"userDetails\":{\"id\":\"204\",\"fbId\":\"100000000000014-1#@1\",\"fbName\":\"Test User Fourteen\"},\"outletDetails\":{\"lotteryCount\":\"22\"},\"isWinner\":\"1\"},{\"userDetails\":{\"id\":\"209\",\"fbId\":\"100000000000003\",\"fbName\":\"Test User Three\"},\"outletDetails\":{\"lotteryCount\":\"29\"},\"isWinner\":\"1\"},{\"userDetails\":{\"id\":\"220\",\"fbId\":\"100000000000005\",\"fbName\":\"Test User Five\"},\"outletDetails\":{\"lotteryCount\":\"144\"},\"isWinner\":\"1\"},{\"userDetails\":{\"id\":\"252\",\"fbId\":\"100000000000006\",\"fbName\":\"Qa Account Four\"},\"outletDetails\":{\"lotteryCount\":\"63\"},\"isWinner\":\"1\"},{\"userDetails\":{\"id\":\"259\",\"fbId\":\"100000000000015\",\"fbName\":\"Test User Fifteen\"},\"outletDetails\":{\"lotteryCount\":\"2\"},\"isWinner\":\"-1\"},{\"userDetails\":{\"id\":\"263\",\"fbId\":\"100000000000016\",\"fbName\":\"Qa Account Three\"},\"outletDetails\":{\"lotteryCount\":\"30\"},\"isWinner\":\"1\"}],\"totalParticipants\":\"88\"}");
                            bundle.putString("test","");
                            // Hands the "LOTTERIES" name and the bundle to the helper with this
                            // activity as the Context. What screen opens is decided inside
                            // SendIntentHelper.
                            new SendIntentHelper().sendIntentTo(context,
                                    "LOTTERIES",
                                    bundle);
                        } catch (Exception e) {
                            // Any exception while building the bundle or sending it is only
                            // printed, so a failing row tap leaves the user on this screen instead
                            // of crashing.
                            e.printStackTrace();
                        }
                    }
                });
            }
            else{
                // Reached when the JSON parsed but had no list, which gives the same view state as
                // having nothing stored.
                ctv_no_test_cases.setVisibility(View.VISIBLE);
                lv_testCases.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Explicitly finishes after the default back handling, so both the up arrow and the back
        // key close this screen.
        finish();
    }
}
