/*
 * Shows a full-screen card that lets the user share their weekly rush entry, as an image plus
 * text, on Facebook or WhatsApp. onCreateView parses the lottery JSON held in StaticData and reads
 * the ticket count argument. setUpViews then binds the views and calls setUpData, which fills the
 * card from the share entry with id 1 and ends with setTicketInGrid drawing up to three ticket
 * bitmaps and an overflow label. Texts and links are placeholder templates expanded by
 * formatWithReplacedText. The share buttons later read the fields setUpData left behind and
 * capture the card at tap time.
 */
package com.syberia.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syberia.crownit.R;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SocialShareHelper;
import com.syberia.models.ApiOffersModel;
import com.syberia.models.TableShareModel;
import com.syberia.utils.FacebookProfilePicHelper;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import net.nightwhistler.htmlspanner.HtmlSpanner;

public class ShareWeeklyRushTemplateDialog extends DialogFragment {

    private Dialog dialog;

    private RelativeLayout rl_card_to_share;

    private LinearLayout ll_ticket_grid_row1;
    private ImageView iv_ticket1;
    private ImageView iv_ticket2;
    private ImageView iv_ticket3;
    /**
     * Overflow slot: a TextView rather than an image, which shows the "+N More" label once there
     * are four or more tickets.
     */
    TextView iv_ticket4;

    private ImageView iv_prize_image;
    private ImageView img_share_fb;
    private ImageView img_share_whatsapp;

    private TextView tv_ticket_number;
    private TextView tv_strip_text;
    private ImageView iv_od_new_cross;


    private TextView tv_Title;
    private TextView tv_subTitle;
    private TextView tv_Prize_name;
    private TextView tv_prize_subTitle;

    private TextView tv_tags_title;
    private TextView tv_card_msg;
    private SimpleDraweeView iv_victim_pic;
    private TextView tv_user_name;


    /**
     * Parsed from StaticData.lotteryResult in onCreateView. It stays null when parsing fails, and
     * then setUpData fills nothing on the card.
     */
    private ApiOffersModel.Lottery lotteryData = null;
    /**
     * Share link templates and the user and prize values are set by setUpData and read later by
     * the share click listeners. They stay empty strings until a share entry with id 1 is found.
     */
    private String share_url_fb = "";
    private String share_url_wht = "";
    private String userName = "";
    private String userFirstNeme = "";
    private String prizeName = "";
    /**
     * Taken from the "ticketCount" fragment argument, and 0 when the argument or the whole bundle
     * is missing. It drives the card text, the grid slots and the strip label.
     */
    private int ticketCount = 0;

    Context context;
    SessionManager sessionManager;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RelativeLayout relativeLayout = new RelativeLayout(getActivity());
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The dialog gets no title bar, a transparent background and a full-screen window, so only
        // the inflated layout's own backgrounds show.
        dialog = new Dialog(getActivity(), R.style.MoveFilter);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(relativeLayout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return dialog;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.share_wr_template_dialog, container, false);

        context = getActivity();
        sessionManager = SessionManager.getInstance(context);

        // A parse failure is only logged: lotteryData stays null, and the loop in setUpData then
        // throws inside its own catch, leaving the layout's default texts.
        try {
            Gson gson = new Gson();
            lotteryData = gson.fromJson(StaticData.lotteryResult, ApiOffersModel.Lottery.class);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // getArguments() returns null when no bundle was set; the exception is swallowed and
        // ticketCount keeps 0.
        try {
            ticketCount = getArguments().getInt("ticketCount", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run after context and sessionManager are assigned, since setUpData reads both.
        setUpViews(view);
        return view;
    }

    private void setUpViews(View view) {

        rl_card_to_share = (RelativeLayout) view.findViewById(R.id.rl_card_to_share);

        ll_ticket_grid_row1 = (LinearLayout) view.findViewById(R.id.ll_ticket_grid_row1);

        iv_ticket1 = (ImageView) view.findViewById(R.id.iv_ticket1);
        iv_ticket2 = (ImageView) view.findViewById(R.id.iv_ticket2);
        iv_ticket3 = (ImageView) view.findViewById(R.id.iv_ticket3);
        iv_ticket4 = (TextView) view.findViewById(R.id.iv_ticket4);

        iv_prize_image = (ImageView) view.findViewById(R.id.iv_prize_image);

        img_share_fb = (ImageView) view.findViewById(R.id.img_share_fb);
        img_share_whatsapp = (ImageView) view.findViewById(R.id.img_share_whatsapp);
        iv_od_new_cross = (ImageView) view.findViewById(R.id.iv_od_new_cross);

        tv_Title = (TextView) view.findViewById(R.id.tv_Title);
        tv_subTitle = (TextView) view.findViewById(R.id.tv_subTitle);
        tv_Prize_name = (TextView) view.findViewById(R.id.tv_Prize_name);
        tv_prize_subTitle = (TextView) view.findViewById(R.id.tv_prize_subTitle);

        tv_strip_text = (TextView) view.findViewById(R.id.tv_strip_text);

        tv_tags_title = (TextView) view.findViewById(R.id.tv_tags_title);
        tv_card_msg = (TextView) view.findViewById(R.id.tv_card_msg);


        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        iv_victim_pic = (SimpleDraweeView) view.findViewById(R.id.iv_victim_pic);

        iv_od_new_cross.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }
        );

        // Visibility is only adjusted when share details exist; otherwise both buttons keep the
        // visibility set in the layout.
        if (sessionManager.getShareDetails() != null) {
            if (sessionManager.getShareDetails().getPlatform().isFacebook()) {
                img_share_fb.setVisibility(View.VISIBLE);
            } else {
                img_share_fb.setVisibility(View.GONE);
            }
            if (sessionManager.getShareDetails().getPlatform().isWhatsapp()) {
                img_share_whatsapp.setVisibility(View.VISIBLE);
            } else {
                img_share_whatsapp.setVisibility(View.GONE);
            }
        }

        img_share_fb.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Disabling the button for 5000 ms stops repeated taps from launching
                        // several shares at once. The Handler created on the UI thread re-enables
                        // it.
                        img_share_fb.setClickable(false);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                img_share_fb.setClickable(true);
                            }
                        }, 5000);

                        LocalyticsHelper.postWRShareOnEvent("fb", "1", context);

                        // The card is captured at tap time, so the image matches what is on
                        // screen. The Facebook link template gets its placeholders filled, with
                        // "fb" for {$platform}.
                        new SocialShareHelper(
                                0
                                , getActivity()
                                , getScreenShot(rl_card_to_share)
                                , formatWithReplacedText(share_url_fb, "" + ticketCount, userName, userFirstNeme, prizeName, "fb")
                        );
                    }
                }

        );


        img_share_whatsapp.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        img_share_whatsapp.setClickable(false);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                img_share_whatsapp.setClickable(true);
                            }
                        }, 5000);

                        LocalyticsHelper.postWRShareOnEvent("whatsapp", "1", context);

                        // Same flow as the Facebook button, but with the WhatsApp link template
                        // and "wht" for {$platform}.
                        new SocialShareHelper(
                                1
                                , getActivity()
                                , getScreenShot(rl_card_to_share)
                                , formatWithReplacedText(share_url_wht, "" + ticketCount, userName, userFirstNeme, prizeName, "wht")
                        );

                    }
                }

        );

        setUpData();

    }

    /**
     * Builds a bitmap from the view's drawing cache before caching is switched off again. Returns
     * null if any step throws, and callers pass that result straight to SocialShareHelper.
     */
    public Bitmap getScreenShot(View view) {
        Bitmap bitmap = null;
        try {
            view.setDrawingCacheEnabled(true);
            bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return bitmap;
    }

    private void setUpData() {
        try {

            // Posted before the share data is read, so the event is recorded even when lotteryData
            // is null.
            LocalyticsHelper.postWRSharePopUpEvent("Playing in WR", "1", context);

            // Only share entries whose id is 1 fill the card. If several match, the last one's
            // values win; if none match, the views keep their layout text.
            for (TableShareModel shareModel : lotteryData.getLotteryDetails().getShare()) {
                if (shareModel.getId() == 1) {

                    // Prefixing with "" turns a null value into the text "null". Title and
                    // subtitle would show that text directly, while prizeName is blanked by
                    // formatWithReplacedText wherever it fills a placeholder.
                    String temp_tilte = "" + shareModel.getRushName();
                    String temp_subttl = "" + shareModel.getSubTitle();
                    prizeName = "" + shareModel.getPrizeDetails().getName();
                    String temp_prize_img = shareModel.getPrizeDetails().getBannerImage();
                    String temp_prize_txt = "" + shareModel.getPrizeDetails().getText();
                    String temp_hdr = shareModel.getHeader() == null ? "" : shareModel.getHeader();
                    String temp_desc = shareModel.getDesc();

                    tv_Title.setText(temp_tilte + "");
                    tv_subTitle.setText(temp_subttl + "");
                    tv_Prize_name.setText(prizeName);
                    tv_prize_subTitle.setText(temp_prize_txt);

                    share_url_fb = "" + shareModel.getUrlFB();
                    share_url_wht = "" + shareModel.getUrlWhatsApp();



                    // The first word of the stored Facebook name becomes the first name, so "first
                    // last" gives "first". A null name throws, which leaves the first name empty.
                    userName = sessionManager.getFbName();
                    try {
                        userFirstNeme = userName.split(" ")[0];
                    } catch (Exception exc) {
                        exc.printStackTrace();
                        userFirstNeme = "";
                    }


                    // With no tickets the card shows fixed text. Otherwise the header and
                    // description templates of the share entry are expanded with the ticket count
                    // and the user and prize values.
                    if (ticketCount == 0) {
                        tv_tags_title.setText("It's all about the fun!");

                        tv_card_msg.setText("No tickets for Weekly Rush and still excited!\n" +
                                "Looking forward to stealing a prize this time; may my friends win and not claim!\n" +
                                "#evilgrin #IloveCrownit");

                    } else {
                        tv_tags_title.setText("" + formatWithReplacedText(temp_hdr, ticketCount + "", userName, userFirstNeme, prizeName, ""));

                        // The description is rendered as HTML, keeping its styling.
                        tv_card_msg.setText(new HtmlSpanner().fromHtml(formatWithReplacedText(temp_desc, ticketCount + "", userName, userFirstNeme, prizeName, "")));

                    }

                    // The name and profile picture are set inside their own try, so a failure here
                    // does not stop the prize image load below.
                    try {
                        String victim_id = sessionManager.getFbId();

                        tv_user_name.setText(userName);
                        FacebookProfilePicHelper facebookProfilePicHelper = new FacebookProfilePicHelper(context, sessionManager.getFbId(), 200, 200, iv_victim_pic, 1);

                    } catch (Exception exco) {
                        exco.printStackTrace();
                    }

                    // Picasso loads the banner image asynchronously into the prize view.
                    Picasso.with(context).load(temp_prize_img).into(iv_prize_image);



                }
            }
        } catch (Exception excp) {
            excp.printStackTrace();
        }

        // Runs outside the try, so the ticket grid is set up even when parsing or filling the card
        // failed.
        setTicketInGrid();
    }

    /**
     * Replaces the {$ticket_number}, {$user_name}, {$user_first_name}, {$prize_name} and
     * {$platform} placeholders in turn. A null value, or the text "null" in any case, becomes
     * empty. For example, "Got {$ticket_number} for {$prize_name}" with "3" and "Watch" yields
     * "Got 3 for Watch". A null template makes every replace throw, so null is returned.
     */
    private String formatWithReplacedText(String shareUrl, String ticket_no, String user_name, String user_first_name, String prize_name, String shareMode) {
        String formattedUrl = shareUrl;

        try {
            formattedUrl = formattedUrl.replace("{$ticket_number}", (ticket_no == null || ticket_no.equalsIgnoreCase("null") ? "" : ticket_no));
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        try {
            formattedUrl = formattedUrl.replace("{$user_name}", (user_name == null || user_name.equalsIgnoreCase("null") ? "" : user_name));
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        try {
            formattedUrl = formattedUrl.replace("{$user_first_name}", (user_first_name == null || user_first_name.equalsIgnoreCase("null") ? "" : user_first_name));
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        try {
            formattedUrl = formattedUrl.replace("{$prize_name}", (prize_name == null || prize_name.equalsIgnoreCase("null") ? "" : prize_name));
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        try {
            formattedUrl = formattedUrl.replace("{$platform}", shareMode == null || shareMode.equalsIgnoreCase("null") ? "" : shareMode);
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        return formattedUrl;
    }

    private void setTicketInGrid() {
        // Without the shared bitmap map nothing here runs, so slot visibility and the strip label
        // keep their layout state.
        if (StaticData.hashMapBitmap == null) {
            return;
        }

        // For n up to 3, the first n slots become visible. Four or more shows all three images
        // plus the overflow label; for example, 5 tickets show three images and "+2 More".
        switch (ticketCount) {
            case 0:
                iv_ticket1.setVisibility(View.INVISIBLE);
                iv_ticket2.setVisibility(View.INVISIBLE);
                iv_ticket3.setVisibility(View.INVISIBLE);
                iv_ticket4.setVisibility(View.INVISIBLE);
                break;

            case 1:
                iv_ticket1.setVisibility(View.VISIBLE);
                iv_ticket2.setVisibility(View.INVISIBLE);
                iv_ticket3.setVisibility(View.INVISIBLE);
                iv_ticket4.setVisibility(View.INVISIBLE);
                break;
            case 2:
                iv_ticket1.setVisibility(View.VISIBLE);
                iv_ticket2.setVisibility(View.VISIBLE);
                iv_ticket3.setVisibility(View.INVISIBLE);
                iv_ticket4.setVisibility(View.INVISIBLE);
                break;
            case 3:
                iv_ticket1.setVisibility(View.VISIBLE);
                iv_ticket2.setVisibility(View.VISIBLE);
                iv_ticket3.setVisibility(View.VISIBLE);
                iv_ticket4.setVisibility(View.INVISIBLE);
                break;
            default:
                iv_ticket1.setVisibility(View.VISIBLE);
                iv_ticket2.setVisibility(View.VISIBLE);
                iv_ticket3.setVisibility(View.VISIBLE);
                iv_ticket4.setVisibility(View.VISIBLE);
                break;
        }

        // With zero tickets the strip is removed; otherwise it shows the count, such as "2
        // ticket(s)".
        if (ticketCount == 0) {
            tv_strip_text.setVisibility(View.GONE);
        } else {
            tv_strip_text.setText(((ticketCount == 1) ? (ticketCount + " ticket(s)") : (ticketCount + " ticket(s)")));
        }


        try {
            // Bitmaps are read under the keys "bitmap1" to "bitmap3". A missing key leaves that
            // slot's image from the layout.
            if (StaticData.hashMapBitmap.get("bitmap1") != null) {
                iv_ticket1.setImageBitmap(StaticData.hashMapBitmap.get("bitmap1"));
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        try {
            if (StaticData.hashMapBitmap.get("bitmap2") != null) {
                iv_ticket2.setImageBitmap(StaticData.hashMapBitmap.get("bitmap2"));
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        try {
            if (StaticData.hashMapBitmap.get("bitmap3") != null) {
                iv_ticket3.setImageBitmap(StaticData.hashMapBitmap.get("bitmap3"));
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        try {
            // The label counts the tickets beyond the three shown. It is set for every count but
            // is only visible from four tickets on, because of the switch above.
            iv_ticket4.setText("+" + (ticketCount - 3) + " More");
        } catch (Exception together) {
            together.printStackTrace();
            iv_ticket4.setVisibility(View.INVISIBLE);
        }
    }


}
