/*
 * Shows voucher and coupon records as cards in a RecyclerView, with the code, pin, dates, amount
 * and type on each card, and a title only on the first card of each group of same-titled records.
 * For cards that have not expired, it wires up four actions: toggling the used state, opening a
 * summary screen, sharing the code and pin, and fetching a hidden code from the server. Used state
 * is read from the detail activity's static mUsedStatus map, and changes are reported back through
 * that activity's onCheckedButtonClicked. A fetched code goes from showVoucherCode through
 * callBackShowVoucherCode into the matching list items, which are then rebound. notifyAdapter
 * re-sorts the list by title and recomputes headings half a second after it is called.
 */
package com.syberia.adapters;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.apis.UserApis;
import com.syberia.crownit.MyVoucherandCoupon_Detail_Activity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiListingModel;
import com.syberia.models.TableUsedUnusedVoucherCoupon;
import com.syberia.utils.ConnectionDetector;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MyVoucherandCoupon_detail_List_Adaper extends RecyclerView.Adapter<MyVoucherandCoupon_detail_List_Adaper.ViewHolder> {
    /**
     * Replaced by notifyAdapter with a new list that is sorted by title and carries fresh heading
     * flags. The same reference is handed to the activity when a card is marked.
     */
    private List<TableUsedUnusedVoucherCoupon> dataList;
    private Context context;
    /**
     * Shown while a code request is in flight, then dismissed and cleared by the callback.
     */
    private ProgressDialog pd;
    /**
     * Read only by the share action, where it names the voucher in the shared text.
     */
    String outletName;
    private LayoutInflater inflater = null;
    public MyVoucherandCoupon_detail_List_Adaper(Context context, List<TableUsedUnusedVoucherCoupon> dataList,int status, String outletName) {
        this.context = context;
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(context);
        this.outletName = outletName;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myvoucherandcoupon_details_list, null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * The Handler is bound to the calling thread's looper, here the UI thread from a click. After
     * 500 ms it re-sorts, re-flags the headings and rebinds every row. Any exception, for example
     * from a null title while sorting, is only printed, and the list is not reassigned.
     */
    public void notifyAdapter() {
        new Handler().postDelayed(new Runnable()
        {
            public void run()
            {
                try {
                    dataList = updateListWithHeader(dataList);
                    notifyDataSetChanged();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    @Override
    public void onBindViewHolder(final @NonNull ViewHolder holder, int position) {

        // The values below are captured by the click listeners, so each listener acts on the
        // record bound at the time it was set.
        final TableUsedUnusedVoucherCoupon tuuvc = dataList.get(position);

        // Concatenating with "" turns a null into the text "null", so a null pin is mapped to an
        // empty string and the pin check below hides it.
        String purchaseAmount = tuuvc.getPrice()+"";
        String purchaseDate = tuuvc.getDateText()+"";
        String expiryTillDate = tuuvc.getValidTill()+"";
        String code = tuuvc.getCode()+"";
        String pin = tuuvc.getPin() == null ? "" : tuuvc.getPin()+"";
        // Captured by the summary listener and sent either as a string or as an int, depending on
        // the target screen.
        int bookingId = tuuvc.getBookingId();
        String voucherOutletName = tuuvc.getTitle();
        String typeText = tuuvc.getTypeText();
        int showSummaryBtn = tuuvc.getShowDetails();
        final String screen = tuuvc.getScreen();
        final boolean showHeading = tuuvc.isShowHeading();
        int isExpired = tuuvc.getIsExpired();

        // Both branches keep the card visible and set the title visibility explicitly, because a
        // recycled holder may still carry the visibility from a previous row.
        if(showHeading) {
            holder.ll_main.setVisibility(View.VISIBLE);
            holder.tv_title.setVisibility(View.VISIBLE);
        }
        else {
            holder.ll_main.setVisibility(View.VISIBLE);
            holder.tv_title.setVisibility(View.GONE);
        }

        holder.tv_title.setText(voucherOutletName);
        holder.tv_code.setText(code);
        // A pin of "-1", compared ignoring case, is treated the same as no pin, and the pin row is
        // hidden.
        if(!pin.isEmpty() && !pin.equalsIgnoreCase("-1")) {
            holder.rl_pin.setVisibility(View.VISIBLE);
            holder.tv_pin.setText(pin);
        }
        else
            holder.rl_pin.setVisibility(View.GONE);

        holder.tv_expirydate.setText(expiryTillDate);
        holder.tv_purchasedate.setText(purchaseDate);
        holder.tv_voucher_amount.setText(purchaseAmount);
        holder.tv_typetext.setText(typeText);

        // An expired card hides the action bar and shows the Expired label. If the code is already
        // revealed (showViewCodeBtn 0), the code box is shown in red with every action hidden, and
        // the Expired label is not shown.
        if(isExpired == 1) {

            holder.ll_bottom_main.setVisibility(View.GONE);
            holder.tv_show_voucher_code.setVisibility(View.GONE);
            holder.ll_voucher_code_visible.setVisibility(View.GONE);
            holder.tv_Expired.setVisibility(View.VISIBLE);

            if(tuuvc.getShowViewCodeBtn() == 0) {
                holder.ll_bottom_main.setVisibility(View.VISIBLE);
                holder.tv_show_voucher_code.setVisibility(View.GONE);
                holder.ll_voucher_code_visible.setVisibility(View.VISIBLE);
                holder.tv_Expired.setVisibility(View.GONE);
                holder.ll_mark.setVisibility(View.GONE);
                holder.ll_share.setVisibility(View.GONE);
                holder.ll_summary.setVisibility(View.GONE);
                holder.grey_pipe_mark_share.setVisibility(View.GONE);
                holder.grey_pipe_share_summary.setVisibility(View.GONE);

                holder.tv_code.setBackgroundResource(R.drawable.bg_dotted_red);
                holder.tv_code.setTextColor(Color.parseColor("#f94551"));
            }
            else {
                holder.tv_code.setBackgroundResource(R.drawable.bg_dotted_green);
                holder.tv_code.setTextColor(Color.parseColor("#619A2F"));
            }

        }else {
            holder.ll_bottom_main.setVisibility(View.VISIBLE);
            holder.tv_Expired.setVisibility(View.GONE);

            // The status is looked up by the record id converted to a string, and 1 means used. It
            // is read again at click time because the map can change after binding.
            final int mStatus = MyVoucherandCoupon_Detail_Activity.mUsedStatus.get(tuuvc.getId() + "");
            // With updateStatus 0, the button is a read-only label. The listener is cleared
            // because a recycled holder may still hold one from an editable row.
            if(tuuvc.getUpdateStatus() == 0) {
                holder.ll_mark.setOnClickListener(null);
                if (mStatus == 1) {
                    holder.img_bottom_btn.setImageResource(R.drawable.checked_voucher_new);
                    holder.tv_bottom_btn.setText("Used");
                }
                else {
                    holder.img_bottom_btn.setImageResource(R.drawable.unchecked_voucher_new);
                    holder.tv_bottom_btn.setText("Unused");
                }
            }else {
                // The label names the action to take, not the current state: a used item reads
                // "Mark Unused".
                if (mStatus == 1) {
                    holder.img_bottom_btn.setImageResource(R.drawable.checked_voucher_new);
                    holder.tv_bottom_btn.setText("Mark Unused");
                } else {
                    holder.img_bottom_btn.setImageResource(R.drawable.unchecked_voucher_new);
                    holder.tv_bottom_btn.setText("Mark Used");
                }
                holder.ll_mark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final int mStatus = MyVoucherandCoupon_Detail_Activity.mUsedStatus.get(tuuvc.getId() + "");
                        // isChecked holds the new state after the toggle. Stored status 1 gives
                        // false and sets isUsed to 0, and any other status gives true and sets
                        // isUsed to 1.
                        boolean isChecked = false;
                        if(mStatus == 1) {
                            isChecked = false;
                            tuuvc.setIsUsed(0);
                        }
                        else {
                            isChecked = true;
                            tuuvc.setIsUsed(1);
                        }
                        // The refresh runs 500 ms later, so the activity receives dataList before
                        // it is re-sorted and replaced.
                        notifyAdapter();
                        // The callback is made only when the adapter was built with the detail
                        // activity as its context.
                        if(context instanceof MyVoucherandCoupon_Detail_Activity)
                            ((MyVoucherandCoupon_Detail_Activity)context).onCheckedButtonClicked(dataList, tuuvc, isChecked);
                    }
                });
            }


            if (showSummaryBtn == 1) {
                holder.ll_summary.setVisibility(View.VISIBLE);
                holder.grey_pipe_share_summary.setVisibility(View.VISIBLE);
                holder.ll_summary.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Bundle bData = new Bundle();
                        // REDEEM_DETAILS gets the booking id as a string under action_content.
                        // Every other screen value goes to BOOKING_DETAILS with the int booking
                        // id, the current status and its label text.
                        if (screen.equalsIgnoreCase("REDEEM_DETAILS")) {
                            bData.putString("action_content", bookingId + "");

                            SendIntentHelper.getInstance().sendIntentTo(context, "REDEEM_DETAILS", bData);

                        }else {

                            final int mStatus = MyVoucherandCoupon_Detail_Activity.mUsedStatus.get(tuuvc.getId() + "");

                            bData.putInt("bookingId", bookingId);
                            bData.putInt("status", mStatus);
                            if(mStatus == 1)
                                bData.putString("statusText", "Used");
                            else
                                bData.putString("statusText", "Unused");
                            SendIntentHelper.getInstance().sendIntentTo(context, "BOOKING_DETAILS", bData);
                        }

                    }
                });
            } else {
                holder.ll_summary.setVisibility(View.GONE);
                holder.grey_pipe_share_summary.setVisibility(View.GONE);
            }
            // Sharing is offered only when the record allows it and the code is already revealed.
            // For example, shareCode 1 with showViewCodeBtn 1 hides Share until the fetched code
            // sets showViewCodeBtn to 0.
            if (tuuvc.getShareCode() == 1 && tuuvc.getShowViewCodeBtn() == 0) {
                holder.ll_share.setVisibility(View.VISIBLE);
                holder.grey_pipe_mark_share.setVisibility(View.VISIBLE);
                holder.ll_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        // pin is empty when the record has none, so the shared text then ends its
                        // pin line with nothing after the label.
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "Here are details for my " + outletName + " voucher bought on Crownit -\n"+ "Voucher Pin: " + pin + "\nVoucher Code: " + code);

                        context.startActivity(sendIntent);
                    }
                });
            } else {
                holder.ll_share.setVisibility(View.GONE);
                holder.grey_pipe_mark_share.setVisibility(View.GONE);
            }
            // Marking stays hidden until the code is revealed.
            if (tuuvc.getShowViewCodeBtn() == 1)
                holder.ll_mark.setVisibility(View.GONE);
            else
                holder.ll_mark.setVisibility(View.VISIBLE);

            // A hidden code (showViewCodeBtn 1) swaps the code box for a button that fetches the
            // code for this record's id.
            if(tuuvc.getShowViewCodeBtn() == 0) {
                holder.tv_show_voucher_code.setVisibility(View.GONE);
                holder.ll_voucher_code_visible.setVisibility(View.VISIBLE);
            }else {
                holder.ll_voucher_code_visible.setVisibility(View.GONE);
                holder.tv_show_voucher_code.setVisibility(View.VISIBLE);
                holder.tv_show_voucher_code.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showVoucherCode(tuuvc.getId() + "");
                    }
                });
            }
        }

        // The copy listeners are set for every card, expired or not, and copy the code and pin
        // strings captured at bind time.
        holder.iv_copy_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Code", code);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Code Copied", Toast.LENGTH_SHORT).show();
            }
        });

        holder.iv_pin_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Code", pin);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Pin Copied", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Sends the record id as userVoucherMapId with request id 32 and the shared callback, showing
     * a progress dialog when online. When offline it shows a toast and dismisses any dialog still
     * open.
     */
    private void showVoucherCode(String vuid) {

        if(ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            pd = ProgressDialog.show(context, "", "Please Wait...", true);
            HashMap<String, String> postData = new HashMap<>();
            postData.put("userVoucherMapId", vuid);
            UserApis us = new UserApis(postData, new GetHeadersHelper(context).getApiHeaders());
            us.execute(32, callBackShowVoucherCode);

        }else{
            Toast.makeText(context, "We couldn't find an active internet connection. Please try again.", Toast.LENGTH_SHORT).show();
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
                pd = null;
            }
        }
    }
    /**
     * Dismisses the dialog before parsing, and ignores a null response. Response code 0 shows the
     * server's error message, code 1 applies the result, and any other code is dropped. Parse
     * errors are logged and reported with a generic toast.
     */
    NetworkInterface callBackShowVoucherCode = new NetworkInterface() {
        @Override
        public void callback(String jsonResponse) {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
                pd = null;
            }

            if (jsonResponse != null) {
                try {
                    Gson parseGson = new Gson();
                    ApiListingModel.VoucherDetailCode vc = parseGson.fromJson(jsonResponse, ApiListingModel.VoucherDetailCode.class);
                    int responseCode = vc.getResponseCode();
                    switch (responseCode) {
                        case 0:
                            Toast.makeText(context, vc.getErrorMessage() + "", Toast.LENGTH_SHORT).show();
                            break;
                        case 1:

                            // Each item whose id matches the returned detail gets the code, the
                            // pin and showViewCodeBtn 0, so the next bind shows the code box, Mark
                            // and Share. The +"" turns a null code into the text "null".
                            for(TableUsedUnusedVoucherCoupon tt: dataList) {
                                if(tt.getId() == vc.getVoucherDetail().getId()) {
                                    tt.setCode(vc.getVoucherDetail().getCode() + "");
                                    tt.setPin(vc.getVoucherDetail().getPin());
                                    tt.setShowViewCodeBtn(0);
                                }
                            }
                            notifyDataSetChanged();
                            break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    CrashlyticsHelper.logExcption(ex);
                    Toast.makeText(context, "We apologise something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Sorts the list in place by title, ignoring case, then flags the first item of each run of
     * equal titles. Collections.sort is stable, so titles "b", "A", "a" become "A", "a", "b" and
     * get headings true, false, true.
     */
    private List<TableUsedUnusedVoucherCoupon> updateListWithHeader(List<TableUsedUnusedVoucherCoupon> dataList) {
        Collections.sort(dataList, new Comparator<TableUsedUnusedVoucherCoupon>() {
            @Override
            public int compare(TableUsedUnusedVoucherCoupon lhs, TableUsedUnusedVoucherCoupon rhs) {
                return lhs.getTitle().compareToIgnoreCase(rhs.getTitle());
            }
        });

        boolean same = false;
        String prevOutlet = "";
        List<TableUsedUnusedVoucherCoupon> mainList = new ArrayList<>();
        for (TableUsedUnusedVoucherCoupon ct : dataList) {

            // On the first item, prevOutlet is still "", so same stays false and that item gets a
            // heading.
            if(!prevOutlet.equalsIgnoreCase(""))
                same = ct.getTitle().equalsIgnoreCase(prevOutlet);

            prevOutlet = ct.getTitle();

            // Both branches add the item, so mainList holds the same elements in sorted order.
            // Only the heading flag differs.
            if (same) {
                ct.setShowHeading(false);
                mainList.add(ct);
            } else {
                ct.setShowHeading(true);
                mainList.add(ct);
            }
        }
        return mainList;
    }

    /**
     * Looks up every child view once when a row is inflated, so binding never searches the layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_copy_code, iv_pin_copy;
        CrownitTextView tv_title;
        CrownitTextView tv_voucher_amount;
        CrownitTextView tv_purchasedate;
        CrownitTextView tv_expirydate;
        CrownitTextView tv_code;
        CrownitTextView tv_pin;
        CardView ll_main;
        LinearLayout ll_bottom_main, ll_mark;
        RelativeLayout ll_share, ll_summary;
        ImageView img_bottom_btn;

        CrownitTextView tv_bottom_btn, tv_typetext;
        View grey_pipe_mark_share, grey_pipe_share_summary;

        CrownitTextView  tv_show_voucher_code;
        LinearLayout ll_voucher_code_visible;
        CrownitTextView tv_Expired;
        RelativeLayout rl_pin;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_copy_code = (ImageView) itemView.findViewById(R.id.iv_copy_code);
            iv_pin_copy = (ImageView) itemView.findViewById(R.id.iv_pin_copy);

            tv_title = (CrownitTextView) itemView.findViewById(R.id.tv_title);
            tv_voucher_amount = (CrownitTextView) itemView.findViewById(R.id.tv_voucher_amount);
            tv_purchasedate = (CrownitTextView) itemView.findViewById(R.id.tv_purchasedate);
            tv_expirydate = (CrownitTextView) itemView.findViewById(R.id.tv_expirydate);
            tv_code = (CrownitTextView) itemView.findViewById(R.id.tv_code);
            tv_pin = (CrownitTextView) itemView.findViewById(R.id.tv_pin);

            // The card root uses the id ll_main_mvacdl in the row layout.
            ll_main = (CardView) itemView.findViewById(R.id.ll_main_mvacdl);
            ll_bottom_main = (LinearLayout) itemView.findViewById(R.id.ll_bottom_main);
            ll_mark = (LinearLayout) itemView.findViewById(R.id.ll_mark);
            ll_share = (RelativeLayout) itemView.findViewById(R.id.ll_share);
            ll_summary = (RelativeLayout) itemView.findViewById(R.id.ll_summary);

            img_bottom_btn = (ImageView) itemView.findViewById(R.id.img_bottom_btn);
            tv_bottom_btn = (CrownitTextView) itemView.findViewById(R.id.tv_bottom_btn);
            tv_typetext = (CrownitTextView) itemView.findViewById(R.id.tv_typetext);

            grey_pipe_mark_share = (View) itemView.findViewById(R.id.grey_pipe_mark_share);
            grey_pipe_share_summary = (View) itemView.findViewById(R.id.grey_pipe_share_summary);

            tv_show_voucher_code = (CrownitTextView) itemView.findViewById(R.id.tv_show_voucher_code);
            ll_voucher_code_visible = (LinearLayout) itemView.findViewById(R.id.ll_voucher_code_visible);
            tv_Expired = (CrownitTextView) itemView.findViewById(R.id.tv_Expired);
            rl_pin = (RelativeLayout) itemView.findViewById(R.id.rl_pin);

        }
    }

    /**
     * Has the same shape as the callback invoked on the detail activity. The adapter reaches that
     * activity by casting its context, not through this interface.
     */
    public interface MyVoucherCouponUsedListner {
        void onCheckedButtonClicked(List<TableUsedUnusedVoucherCoupon> dataList, TableUsedUnusedVoucherCoupon ttc,  boolean isUsed);
    }
}
