/*
 * Backs a list of redemption options. It shows one of three lists held by a single RedeemOptions
 * object, picked by the type index given to the constructor. getView looks each entry up through
 * getItem, casts it to TableRedeemOptions, and fills either a recycled row or a newly inflated
 * one. Each row's views are cached in a MyHolder stored as the row's tag, and text sizes shrink on
 * narrow screens.
 */
package com.syberia.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syberia.crownit.R;
import com.syberia.models.ApiRedemptionModel;
import com.syberia.models.TableRedeemOptions;
import com.squareup.picasso.Picasso;

public class RedemtionListAdapter extends BaseAdapter {

    public class MyHolder {
        ImageView iv_mainImg, iv_crownImg;
        TextView tv_mainTitle, tv_secTitle;
        TextView tv_crownCount;
    }

    private Context context = null;
    private LayoutInflater inflater = null;
    private ApiRedemptionModel.RedeemOptions redeemOption;
    /**
     * count is used as given rather than read from the chosen list, so it must not exceed that
     * list's size or getItem throws for the last positions; type is expected to be 0, 1 or 2.
     */
    private int count, type;
    /**
     * Display width in pixels. It is refreshed only when a new row is inflated, and every row
     * drawn after that shares it.
     */
    double screenWidth;

    public RedemtionListAdapter(Context mainActivity, ApiRedemptionModel.RedeemOptions redeemOptions, int total, int position) {
        context = mainActivity;
        redeemOption = redeemOptions;
        count = total;
        type = position;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Type 0 reads coupons, 1 vouchers and 2 talktime; any other type returns null.
        switch (type) {
            case 0:
                return redeemOption.getCoupons().get(position);
            case 1:
                return redeemOption.getVouchers().get(position);
            case 2:
                return redeemOption.getTalktime().get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TableRedeemOptions data = (TableRedeemOptions) getItem(position);
        final MyHolder holder;
        View rowView = convertView;
        // A null convertView means a new row, so inflate it, look its views up once and keep them
        // in the tag so that recycled rows skip findViewById.
        if (convertView == null) {
            holder = new MyHolder();

            rowView = inflater.inflate(R.layout.item_redemtion_list, null);
            // Casts the context to Activity, so the adapter must be built with an Activity.
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            screenWidth = display.getWidth();
            holder.iv_mainImg = (ImageView) rowView.findViewById(R.id.iv_rdmtn_list_image);
            holder.iv_crownImg = (ImageView) rowView.findViewById(R.id.iv_rdmtn_list_crwn_img);
            holder.tv_crownCount = (TextView) rowView.findViewById(R.id.tv_rdmtn_list_crown_count);
            holder.tv_mainTitle = (TextView) rowView.findViewById(R.id.tv_rdmtn_list_title);
            holder.tv_secTitle = (TextView) rowView.findViewById(R.id.tv_rdmtn_list_smalltext);
            rowView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }

        String imgUrl = data.getImage();
        int crownCount = data.getMinAmount();
        String mainTitle = data.getName();
        String secText = data.getMultiplierText();

        holder.tv_mainTitle.setText(mainTitle);
        // The minimum amount gets a plus sign, so 100 shows as "100+".
        holder.tv_crownCount.setText(crownCount + "+");

        // An empty multiplier text hides the second line and any other text shows it, so a
        // recycled row's visibility is reset on every bind.
        switch (secText) {
            case "":
                holder.tv_secTitle.setVisibility(View.GONE);
                break;
            default:
                holder.tv_secTitle.setVisibility(View.VISIBLE);
                break;
        }
        holder.tv_secTitle.setText(secText);
        Picasso.with(context)
                .load(imgUrl)
                .placeholder(R.drawable.default_redemption)
                .into(holder.iv_mainImg);

        // Widths up to 350 px get 12, 10 and 10 sp for title, second line and count, and widths
        // from 351 to 450 get 14, 12 and 10. Wider screens keep the layout's own sizes.
        if (screenWidth <= 350) {
            holder.tv_mainTitle.setTextSize(12);
            holder.tv_secTitle.setTextSize(10);
            holder.tv_crownCount.setTextSize(10);
        } else if (screenWidth > 350 && screenWidth <=450) {
            holder.tv_mainTitle.setTextSize(14);
            holder.tv_secTitle.setTextSize(12);
            holder.tv_crownCount.setTextSize(10);
        }
        return rowView;
    }
}
