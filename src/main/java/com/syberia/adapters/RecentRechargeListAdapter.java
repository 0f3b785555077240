/*
 * Renders recent recharge records in a ListView, reusing rows through a Holder stored as the view
 * tag. Each row shows a profile picture through FacebookProfilePicHelper when the record has an fb
 * id, or a default image otherwise. It also shows the operator, the number or account, the amount,
 * the region and the status. A background is chosen from the status code, and part of the number
 * can be coloured up to an index the record supplies.
 */
package com.syberia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.ProfileHelper;
import com.syberia.models.TableRecentRecharge;
import com.syberia.utils.FacebookProfilePicHelper;
import com.syberia.utils.SessionManager;

import java.util.List;

public class RecentRechargeListAdapter extends BaseAdapter {

  private List<TableRecentRecharge> list_recents;
  private LayoutInflater minflator;
  private Context context;
  private SessionManager sessionManager;

  public RecentRechargeListAdapter(Context context, List<TableRecentRecharge> list_recent_rechages) {
    this.list_recents = list_recent_rechages;
    this.context = context;
    minflator = LayoutInflater.from(context);
    this.sessionManager = SessionManager.getInstance(context);
  }

  /**
   * Static accessor that the image click listener in getView uses to reach this adapter's context.
   */
  public static Context getContext(RecentRechargeListAdapter adapter) {
    return adapter.context;
  }

  @Override
  public int getCount() {
    return list_recents.size();
  }

  @Override
  public Object getItem(int position) {
    return list_recents.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Every row reports id 0, so item ids cannot tell rows apart.
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    TableRecentRecharge tableOutlet = (TableRecentRecharge) getItem(position);
    // This fresh Holder is used only when a new row is inflated. For a recycled view it is
    // replaced by the Holder saved in the tag.
    Holder holder = new Holder();
    if (convertView == null) {
      convertView = minflator.inflate(R.layout.item_talktime_recents_listview, null);
      holder.imgview_lvUserImage = (ImageView) convertView.findViewById(R.id.imgview_lvUserImage);
      holder.mb_tv_status = convertView.findViewById(R.id.mb_tv_status);
      holder.tv_recent_status = convertView.findViewById(R.id.tv_recent_status);
      holder.tv_recent_recharge_id = convertView.findViewById(R.id.tv_recent_recharge_id);
      holder.tv_recent_operator = convertView.findViewById(R.id.tv_recent_operator);
      holder.tv_recent_number = convertView.findViewById(R.id.tv_recent_number);
      holder.tv_recent_amount = convertView.findViewById(R.id.tv_recent_amount);
      holder.tv_recent_reg_id = convertView.findViewById(R.id.tv_recent_reg_id);
      holder.tv_recent_reg_name = convertView.findViewById(R.id.tv_recent_reg_name);
      holder.tv_recent_oprt_id = convertView.findViewById(R.id.tv_recent_oprt_id);
      holder.tv_recent_connection_type = convertView.findViewById(R.id.tv_recent_connection_type);
      convertView.setTag(holder);

    } else {
      holder = (Holder) convertView.getTag();
    }
    // Concatenating with "" turns a null id into the text "null", which the next check treats the
    // same as empty.
    final String fb_id = tableOutlet.getUserDetails().getFbId() + "";

    // The listener is cleared and clickability turned off because a recycled row may still carry
    // the previous record's click handler.
    if (fb_id.equalsIgnoreCase("") || fb_id.equalsIgnoreCase("null")) {
      holder.imgview_lvUserImage.setImageResource(R.drawable.recharge_user_profile);
      holder.imgview_lvUserImage.setOnClickListener(null);
      holder.imgview_lvUserImage.setClickable(false);
    } else {
      FacebookProfilePicHelper pic = new FacebookProfilePicHelper(context, fb_id, 200, 200, holder.imgview_lvUserImage, 0);
      // fb_id is final, so the listener captures this row's id at bind time rather than whatever
      // the view shows later.
      holder.imgview_lvUserImage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ProfileHelper profileHelper = new ProfileHelper(getContext(RecentRechargeListAdapter.this),fb_id);
        }
      });
    }

    holder.tv_recent_recharge_id.setText(tableOutlet.getId() + "");
    holder.tv_recent_operator.setText(tableOutlet.getOperator().getName());
    String mobileNo;
    // For sim type "dth" (case-insensitive) the account number is shown instead of the phone
    // number. The sim type must be non-null here.
    if (tableOutlet.getUserDetails().getSimType().equalsIgnoreCase("dth")) {
      mobileNo = "" + tableOutlet.getAccountNo();
    }
    else
      mobileNo = tableOutlet.getUserDetails().getPhoneNo();
    // The highlight index is the exclusive end of a coloured prefix. For example, 4 on
    // "9876543210" colours "9876", and 0 means no colouring. An index beyond the number's length
    // makes setSpan throw.
    int pos = tableOutlet.getIndexHighlightNum();
    if (pos != 0){
      Spannable mspan = new SpannableString(mobileNo);
      mspan.setSpan(new ForegroundColorSpan(Color.parseColor("#619A2F")), 0, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      holder.tv_recent_number.setText(mspan);
    }
    else {
      holder.tv_recent_number.setText(mobileNo);
    }
    holder.tv_recent_amount.setText(tableOutlet.getBookingAmount());
    holder.tv_recent_reg_id.setText(tableOutlet.getRegion().getId() + "");
    holder.tv_recent_reg_name.setText(tableOutlet.getRegion().getName());
    holder.tv_recent_oprt_id.setText(tableOutlet.getOperator().getId() + "");
    holder.tv_recent_connection_type.setText(tableOutlet.getUserDetails().getSimType());
    String str_StatusCrretTxt = tableOutlet.getStatusText();
    holder.mb_tv_status.setText(str_StatusCrretTxt);
    int iintStatus = tableOutlet.getStatus();
    // The raw status code is also written as text to its own view, next to the status label set
    // above.
    holder.tv_recent_status.setText(iintStatus + "");
    // Code 1 gets the green box and code 6 the red one. Codes 3, 5 and every other value fall to
    // the same orange box.
    switch (iintStatus) {
      case 1:
        holder.mb_tv_status.setBackgroundResource(R.drawable.hotel_mb_status_box_green);
        break;
      case 3:
        holder.mb_tv_status.setBackgroundResource(R.drawable.hotel_mb_status_box_processing_orange); // Processing
        break;
      case 5:
        holder.mb_tv_status.setBackgroundResource(R.drawable.hotel_mb_status_box_processing_orange); // Processing
        break;
      case 6:
        holder.mb_tv_status.setBackgroundResource(R.drawable.hotel_mb_status_box_cancelled_red); // Cancelled
        break;
      default:
        holder.mb_tv_status.setBackgroundResource(R.drawable.hotel_mb_status_box_processing_orange); // Processing
        break;
    }


    return convertView;
  }

  /**
   * Plain field holder filled by getView when a row is first inflated and read back from the view
   * tag on reuse.
   */
  public class Holder {
    CrownitTextView mb_tv_status,tv_recent_status, tv_recent_recharge_id, tv_recent_operator, tv_recent_number, tv_recent_amount,
        tv_recent_reg_id, tv_recent_reg_name, tv_recent_oprt_id, tv_recent_connection_type;
    ImageView imgview_lvUserImage;
  }

}
