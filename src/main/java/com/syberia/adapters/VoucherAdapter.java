/*
 * Feeds a list of voucher records into a list view, one row per record, showing a price, a code
 * and an optional pin. getCount, getItem and getItemId expose the list by position, and getView
 * reads the item at that position to fill a row. getView inflates a row only when none is offered
 * for reuse, caches the row's views in a Holder kept as the view's tag, and refills every field on
 * each call. Tapping the code or pin text passes that text to copyToClipBoard, which puts it on
 * the system clipboard and shows a toast.
 */
package com.syberia.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.TableVoucher;

import java.util.List;

public class VoucherAdapter extends BaseAdapter {

    Context context;
    List<TableVoucher> cards;

    /**
     * Created once in the constructor from the given context; getView uses it to build new rows.
     */
    private LayoutInflater inflater = null;

    public VoucherAdapter(Context context, List<TableVoucher> item) {
        this.context = context;
        this.cards = item;
        inflater = LayoutInflater.from(context);


    }

    /**
     * Puts the text on the system clipboard as plain text and confirms with a long toast that
     * repeats it; both click listeners in getView call this.
     */
    private void copyToClipBoard(String textToCopy) {
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text label", textToCopy);
        clipboard.setPrimaryClip(clip);

        Toast.makeText(context, textToCopy + " : copied to clipboard",
                Toast.LENGTH_LONG).show();

    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids follow positions rather than items.
        return position;
    }

    /**
     * Caches a row's child views so a reused row skips the findViewById lookups.
     */
    public class Holder {

        CrownitTextView tv_line1;


        TextView tv_mainLine, tv_rhd_pin;

        LinearLayout ll_voucher_pin;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        final TableVoucher item = (TableVoucher) getItem(position);

        // A null convertView means no row is offered for reuse, so a new one is inflated and its
        // Holder attached as the tag for later calls to read back.
        if (convertView == null) {

            holder = new Holder();
            convertView = inflater.inflate(
                    R.layout.item_redemtion_history_details, null);

            holder.tv_line1 = (CrownitTextView) convertView
                    .findViewById(R.id.tv_rdh_line1);

            holder.tv_mainLine = (TextView) convertView.findViewById(R.id.tv_rhd_mainLine);

            holder.tv_rhd_pin = (TextView) convertView.findViewById(R.id.tv_rhd_pin);

            holder.ll_voucher_pin = (LinearLayout) convertView.findViewById(R.id.ll_voucher_pin);

            convertView.setTag(holder);
        } else {
            // the getTag returns the viewHolder object set as a tag to the view
            holder = (Holder) convertView.getTag();
        }

        // Prefixes the price with the rupee sign and a space; a price of 500 shows "₹ 500".
        holder.tv_line1.setText("\u20b9 " + item.getPrice());

        holder.tv_mainLine.setText(item.getCode());


        // The pin block is shown only for a non-null, non-empty pin; otherwise it is hidden and
        // the text cleared so a reused row does not keep an earlier item's pin.
        if (item.getPin() != null && !item.getPin().equalsIgnoreCase("")) {

            holder.ll_voucher_pin.setVisibility(View.VISIBLE);

            holder.tv_rhd_pin.setText(item.getPin());
        } else {
            holder.ll_voucher_pin.setVisibility(View.GONE);

            holder.tv_rhd_pin.setText("");
        }



        // Listeners are set on every bind, replacing those from the row's previous item, and copy
        // whatever text the view holds when tapped.
        holder.tv_mainLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyToClipBoard(holder.tv_mainLine.getText().toString());
            }
        });

        holder.tv_rhd_pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyToClipBoard(holder.tv_rhd_pin.getText().toString());
            }
        });


        return convertView;
    }

}
