/*
 * Supplies the cells of an amenities grid, with amType choosing the data source: 1, 2 and 3 pick
 * the hotel, room and food lists under the hotel details' amenities, 4 picks the separately passed
 * table hotel info list, and any other value gives an empty grid. getCount and getItem switch on
 * the same code, so the grid's size and items always come from one list. getView reads each item
 * as a TableHotelInfo and fills a reused holder with its name and a Picasso-loaded image. For
 * codes 1 to 3 it also shows an availability icon, and for code 4 it hides that icon.
 */
package com.syberia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.ApiHotelModel;
import com.syberia.models.TableHotelInfo;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HotelAmenetiesGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater = null;
    /**
     * Read only when amType is 1, 2 or 3; those cases dereference it without a null check.
     */
    private ApiHotelModel.HotelDetails hotelDetails;
    private ApiCheckinModel.FullOutletData fullOutletData;
    /**
     * Fixed at construction, so one adapter instance always draws from the same source and uses
     * the same cell styling.
     */
    private int amType;
    /**
     * Read only when amType is 4.
     */
    private List<TableHotelInfo> tableHotelInfos;

    /**
     * The inflater is built once here from the context and reused for every cell getView creates.
     */
    public HotelAmenetiesGridAdapter(Context c, ApiHotelModel.HotelDetails hotelDetails, ApiCheckinModel.FullOutletData fullOutletData,
                                     int amType, List<TableHotelInfo> tableHotelInfos) {
        context = c;
        this.hotelDetails = hotelDetails;
        this.fullOutletData = fullOutletData;
        inflater = LayoutInflater.from(context);
        this.amType = amType;
        this.tableHotelInfos = tableHotelInfos;
    }

    @Override
    public int getCount() {
        // Each case returns the size of the list that getItem indexes for the same code, which
        // keeps every position the grid asks for in range; an unknown code returns 0, so no cells
        // are requested.
        switch (amType) {
            case 1:
                return hotelDetails.getHotelDetails().getAmenities().getHotel().size();
            case 2:
                return hotelDetails.getHotelDetails().getAmenities().getRoom().size();
            case 3:
                return hotelDetails.getHotelDetails().getAmenities().getFood().size();
            case 4:
                return tableHotelInfos.size();
            default:
                return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        // Positions must be below getCount for the same code. The default branch is not reached
        // through the grid, because getCount returns 0 for those codes.
        switch (amType) {
            case 1:
                return hotelDetails.getHotelDetails().getAmenities().getHotel().get(i);
            case 2:
                return hotelDetails.getHotelDetails().getAmenities().getRoom().get(i);
            case 3:
                return hotelDetails.getHotelDetails().getAmenities().getFood().get(i);
            case 4:
                return tableHotelInfos.get(i);
            default:
                return 0;
        }

    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so ids follow list order rather than identifying a
        // record.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        // The cast runs for every amType, so the selected list's elements must be TableHotelInfo
        // instances or a ClassCastException is thrown.
        TableHotelInfo am = (TableHotelInfo) getItem(position);

        // A new cell is inflated only when there is no recycled view; the holder is stored as the
        // tag so later binds skip the findViewById lookups.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_hotel_ameneties, null);

            holder.iv_am_type = (ImageView) convertView.findViewById(R.id.iv_hotel_am_img);
            holder.iv_am_availType = (ImageView) convertView.findViewById(R.id.iv_hotel_availType);
            holder.tv_am_name = (CrownitTextView) convertView.findViewById(R.id.tv_hotel_am_title);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }


        // Every case resets the name and image because recycled cells still show a previous item's
        // content.
        switch (amType) {
            case 1:
                String n = am.getName();
                holder.tv_am_name.setText(n);
                // Picasso shows the placeholder until the image loads, and a new request on a
                // recycled ImageView replaces the one it had before.
                Picasso.with(context)
                        .load(am.getImage())
                        .placeholder(R.drawable.default_redemption)
                        .into(holder.iv_am_type);
                int availabilityType = am.getAvailability();
                // Maps availability to an icon: 1 is available, 2 not available, 3 paid, and any
                // other value, for example 0, falls back to the not-available icon.
                switch (availabilityType) {
                    case 1:
                        holder.iv_am_availType.setImageResource(R.drawable.available);
                        break;
                    case 2:
                        holder.iv_am_availType.setImageResource(R.drawable.not_available);
                        break;
                    case 3:
                        holder.iv_am_availType.setImageResource(R.drawable.paid);
                        break;
                    default:
                        holder.iv_am_availType.setImageResource(R.drawable.not_available);
                        break;
                }
                break;
            // Same binding as code 1, applied to room amenities.
            case 2:
                String n2 = am.getName();
                holder.tv_am_name.setText(n2);
                Picasso.with(context)
                        .load(am.getImage())
                        .placeholder(R.drawable.default_redemption)
                        .into(holder.iv_am_type);

                int availabilityType2 = am.getAvailability();
                switch (availabilityType2) {
                    case 1:
                        holder.iv_am_availType.setImageResource(R.drawable.available);
                        break;
                    case 2:
                        holder.iv_am_availType.setImageResource(R.drawable.not_available);
                        break;
                    case 3:
                        holder.iv_am_availType.setImageResource(R.drawable.paid);
                        break;
                    default:
                        holder.iv_am_availType.setImageResource(R.drawable.not_available);
                        break;
                }
                break;
            // Same binding as code 1, applied to food amenities.
            case 3:
                String n3 = am.getName();
                holder.tv_am_name.setText(n3);
                Picasso.with(context)
                        .load(am.getImage())
                        .placeholder(R.drawable.default_redemption)
                        .into(holder.iv_am_type);

                int availabilityType3 = am.getAvailability();
                switch (availabilityType3) {
                    case 1:
                        holder.iv_am_availType.setImageResource(R.drawable.available);
                        break;
                    case 2:
                        holder.iv_am_availType.setImageResource(R.drawable.not_available);
                        break;
                    case 3:
                        holder.iv_am_availType.setImageResource(R.drawable.paid);
                        break;
                    default:
                        holder.iv_am_availType.setImageResource(R.drawable.not_available);
                        break;
                }


                break;
            case 4:
                String n4 = am.getName();
                holder.tv_am_name.setText(n4);
                Picasso.with(context)
                        .load(am.getImage())
                        .placeholder(R.drawable.default_redemption)
                        .into(holder.iv_am_type);
                // This is never made visible again, which holds because amType cannot change for
                // the adapter's lifetime.
                holder.iv_am_availType.setVisibility(View.GONE);
                break;
        }


        return convertView;
    }

    /**
     * Caches the three child views found once when a cell is inflated.
     */
    public class Holder {
        ImageView iv_am_type, iv_am_availType;
        CrownitTextView tv_am_name;
    }
}
