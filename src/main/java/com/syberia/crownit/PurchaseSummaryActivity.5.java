package com.syberia.crownit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.syberia.adapters.CrownitVoucherAdapter;
import com.syberia.adapters.HotelRoomSummaryAdapter;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.FbInviteScreenHelper;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.ApiOffersModel;
import com.syberia.models.TableOutletPackages;
import com.syberia.models.TableOutlets;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class PurchaseSummaryActivity extends BaseActivity {
    private LinearLayout lv_pc_details, ll_discount, ll_tarrif;
    HotelRoomSummaryAdapter adapter;
    CrownitVoucherAdapter crownitVoucherAdapter;
    Context context;
    LinearLayout ll_offer_combo;
    int showNaggingScreen = 0;

    CrownitTextView tv_includes_offer_txt_combo,tv_extra_discount_pct, tv_extra_discount_flatpct;
    CrownitTextView tv_Tarrif_label;

    private ApiOffersModel.GetPromoCode data;
    private ApiCheckinModel.FullOutletData fullOutletData;

    private String jsonSummary;
    private CrownitTextView tv_hotelName, tv_tariff, tv_discount, tv_total, tv_crownsEarned, tv_payment_date, tv_hbi_voucherEarned;
    private TextView tv_hbi_ticketEarned;

    private LinearLayout ll_artd_htr;
    private LinearLayout ll_reff_ticket_earned, ll_reff_voucher_earned;

    /**
     * Set only when a discount brings the payable total to zero, alongside the call to
     * confirmBooking.
     */
    private boolean isZeroPayment = false;
    private int Amount = 0;
    private int Total = 0;
    private int Discount = 0;
    private int DiscountPct = 0;
    private int DiscountFlatPct = 0;
    boolean isItFromHome = false;


    /**
     * Sets the list height to the sum of all row heights plus dividers, so every row is laid out
     * at once. Does nothing while adapter is null. The list must already have layout params.
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        if (adapter == null) return;

        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view = null;
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // The previous row is passed back as the convert view, so one view may be reused for
            // every measurement.
            view = adapter.getView(i, view, listView);
            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // Row width is capped at 300dp in pixels. Example: density 2 gives 600px.
            float px = 300 * (listView.getResources().getDisplayMetrics().density);
            view.measure(View.MeasureSpec.makeMeasureSpec((int) px, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += view.getMeasuredHeight();

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count - 1. Example: 3 rows of 100px with 2px
        // dividers gives 304.
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.setFocusable(false);
    }

    private void setListViewHeightCards(ListView listView) {
        if (crownitVoucherAdapter == null) return;

        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view = null;
        int totalHeight = 0;
        for (int i = 0; i < crownitVoucherAdapter.getCount(); i++) {
            view = crownitVoucherAdapter.getView(i, view, listView);
            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // UNSPECIFIED is mode 0 with size 0, so passing it raw as the height spec measures
            // rows at their natural height.
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (crownitVoucherAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.setFocusable(false);
    }

    private void showNaggingScreen() {
        // The helper is built only when the nagging extra is present; the instance is not kept, so
        // only its construction takes place.
        if (getIntent().hasExtra("nagging")) {
            FbInviteScreenHelper fbInviteScreenHelper = new FbInviteScreenHelper(this, 4, 0);
        }
    }


    /**
     * These static accessors let other code read the private views and JSON of a given instance.
     */
    public static String getJsonSummary (PurchaseSummaryActivity activity) {
        return activity.jsonSummary;
    }

    public static CrownitTextView getTvHotelName (PurchaseSummaryActivity activity) {
        return activity.tv_hotelName;
    }

    public static LinearLayout getLlArtdHtr (PurchaseSummaryActivity activity) {
        return activity.ll_artd_htr;
    }

    public static CrownitTextView getTvPaymentDate(PurchaseSummaryActivity activity) {
        return activity.tv_payment_date;
    }


    /**
     * Same rule as the flat-amount offer: a Total at or below zero becomes 0 and triggers
     * confirmBooking. A zero Discount shows Amount unchanged.
     */
    private void updatePaymentDetailforDiscount() {
        if (Discount != 0) {
            ll_discount.setVisibility(View.VISIBLE);
            tv_discount.setText("- " + StaticData.ruppeeCode + " " + Discount);
            ll_tarrif.setVisibility(View.VISIBLE);
            tv_tariff.setText("₹" + Amount);
            ((CrownitTextView) findViewById(R.id.tv_tarrif_label)).setText("Amount");
            Total = (Amount - Discount);
            if (Total > 0) {
                tv_total.setText("₹" + Total);
            } else {
                tv_total.setText("₹ 0");
                Total = 0;
                isZeroPayment = true;
                confirmBooking();
            }
        } else {
            tv_total.setText("₹" + Amount);
        }
    }


    private void updateUIwithNewOffers() {

        // data, its outlet details and its offer details are dereferenced without checks here and
        // in the crown, ticket and voucher blocks, so they must be non-null on entry.
        data.getOutletDetails().getOfferDetails();
        int outletMaxCrowns = data.getOutletDetails().getOutletMaxCrowns();

        int totalAmount = 0;
        if (getIntent().hasExtra("amount") && getIntent().getStringExtra("amount") != null) {
            totalAmount = Integer.parseInt(getIntent().getStringExtra("amount"));
        }

        int totalCrowns = 0;
        if (getIntent().hasExtra("crowns") && getIntent().getStringExtra("crowns") != null) {
            totalCrowns = Integer.parseInt(getIntent().getStringExtra("crowns").trim());
        }

        int totalTickets = 0;
        if (getIntent().hasExtra("ticket") && getIntent().getStringExtra("ticket") != null) {
            totalTickets = Integer.parseInt(getIntent().getStringExtra("ticket"));
        }

        // actualTickets, when present, replaces the ticket extra; actualCrowns does the same for
        // crowns. Integer.parseInt throws on blank or non-numeric text, and only crowns is trimmed
        // first.
        if (getIntent().hasExtra("actualTickets") && getIntent().getStringExtra("actualTickets") != null) {
            totalTickets = Integer.parseInt(getIntent().getStringExtra("actualTickets"));
        }

        if (getIntent().hasExtra("actualCrowns") && getIntent().getStringExtra("actualCrowns") != null) {
            totalCrowns = Integer.parseInt(getIntent().getStringExtra("actualCrowns"));
        }

        if (data != null
                && data.getOutletDetails().getOfferDetails() != null
                && data.getOutletDetails().getOfferDetails().getDiscountPct() != null
                && data.getOutletDetails().getOfferDetails().getDiscountPct().getValue() != 0
        ) {
            ll_offer_combo.setVisibility(View.VISIBLE);

            tv_includes_offer_txt_combo.setText("Offer Applied : Extra ");
            tv_extra_discount_pct.setText(data.getOutletDetails().getOfferDetails().getDiscountPct().getValue() + "% OFF");
            tv_extra_discount_pct.setVisibility(View.VISIBLE);
        }

        if (data != null
                && data.getOutletDetails().getOfferDetails() != null
                && data.getOutletDetails().getOfferDetails().getDiscountFlatPct() != null
                && data.getOutletDetails().getOfferDetails().getDiscountFlatPct().getValue() != 0
        ) {
            // When both discount offers exist, this flat branch wins: it overwrites the label text
            // and hides the extra-pct view set just above.
            ll_offer_combo.setVisibility(View.VISIBLE);

            tv_includes_offer_txt_combo.setText("Offer Applied : Flat ");
            tv_extra_discount_flatpct.setText(data.getOutletDetails().getOfferDetails().getDiscountFlatPct().getValue() + "% OFF");
            tv_extra_discount_flatpct.setVisibility(View.VISIBLE);
            tv_extra_discount_pct.setVisibility(View.GONE);
        }


        // counts crown offer types (pct, crown, flatpct) that are absent
        int hasEmpty = 0;
        //Crown
        if (data.getOutletDetails().getOfferDetails().getPct() != null && data.getOutletDetails().getOfferDetails().getPct().getValue() != 0) {
            // Integer division truncates the percentage part. Example: 5% of 199 adds 9, so a base
            // of 10 shows 19, capped at outletMaxCrowns only when that is positive.
            int crowns = totalCrowns + (data.getOutletDetails().getOfferDetails().getPct().getValue() * totalAmount / 100);
            if (outletMaxCrowns > 0) {
                if (crowns > outletMaxCrowns) {
                    tv_crownsEarned.setText("" + outletMaxCrowns);
                } else {
                    tv_crownsEarned.setText("" + crowns);
                }
            } else {
                tv_crownsEarned.setText("" + crowns);
            }
        } else {
            hasEmpty++;
        }

        // Runs after the pct block and overwrites tv_crownsEarned. The cap applies to the base
        // crowns before the bonus is added, so the shown value can exceed outletMaxCrowns.
        // Example: max 50, base 80, bonus 20 gives 70.
        if (data.getOutletDetails().getOfferDetails().getCrown() != null && data.getOutletDetails().getOfferDetails().getCrown().getValue() != 0) {
            int crowns = totalCrowns;

            if (outletMaxCrowns > 0 && (totalCrowns > outletMaxCrowns)) {
                crowns = outletMaxCrowns;
            }
            crowns += data.getOutletDetails().getOfferDetails().getCrown().getValue();

            tv_crownsEarned.setText("" + crowns);

        } else {
            hasEmpty++;
        }

        if (data.getOutletDetails().getOfferDetails().getTicket() != null && data.getOutletDetails().getOfferDetails().getTicket().getValue() != 0) {
            int tickets = totalTickets + data.getOutletDetails().getOfferDetails().getTicket().getValue();
            // The row is hidden when the offer value and base tickets sum to zero.
            if (tickets != 0) {
                ll_reff_ticket_earned.setVisibility(View.VISIBLE);
                tv_hbi_ticketEarned.setText("" + (tickets));
            } else {
                ll_reff_ticket_earned.setVisibility(View.GONE);
            }
        } else {
            if (totalTickets != 0) {
                ll_reff_ticket_earned.setVisibility(View.VISIBLE);
                tv_hbi_ticketEarned.setText(totalTickets + "");
            } else {
                ll_reff_ticket_earned.setVisibility(View.GONE);
            }
        }

        // getVoucher() must be non-null and fullOutletData must be set. The summed voucher value
        // shows only when isVoucherOfferUpdated accepts the pair of offer details.
        if (data.getOutletDetails().getOfferDetails().getVoucher().size() > 0) {
            if (isVoucherOfferUpdated(fullOutletData.getOutletDetails().getOfferDetails(), data.getOutletDetails().getOfferDetails())) {
                int vouchers = 0;
                for (int i = 0; i < data.getOutletDetails().getOfferDetails().getVoucher().size(); i++) {
                    // Each list element is cast to TableOutlets.Offer; any other element type
                    // throws ClassCastException.
                    TableOutlets.Offer voucher = (TableOutlets.Offer) data.getOutletDetails().getOfferDetails().getVoucher().get(i);
                    vouchers += voucher.getValue();

                }
                if (vouchers != 0) {
                    ll_reff_voucher_earned.setVisibility(View.VISIBLE);
                    tv_hbi_voucherEarned.setText("" + vouchers);
                } else {
                    ll_reff_voucher_earned.setVisibility(View.GONE);
                }
            } else {
                ll_reff_voucher_earned.setVisibility(View.GONE);
            }
        } else {
            ll_reff_voucher_earned.setVisibility(View.GONE);
        }

        // Runs last of the three crown offers, so when several are present its value is the one
        // left on screen.
        if (data.getOutletDetails().getOfferDetails().getFlatpct() != null && data.getOutletDetails().getOfferDetails().getFlatpct().getValue() != 0) {
            int crowns = ((totalAmount * data.getOutletDetails().getOfferDetails().getFlatpct().getValue()) / 100) + totalCrowns;
            if (outletMaxCrowns > 0) {
                if (crowns > outletMaxCrowns) {
                    tv_crownsEarned.setText("" + outletMaxCrowns);
                } else {
                    tv_crownsEarned.setText("" + crowns);
                }
            } else {
                tv_crownsEarned.setText("" + crowns);
            }
        } else {
            hasEmpty++;
        }

        // A count of 3 means none of pct, crown or flatpct applied, so only the capped base crowns
        // are shown.
        if (hasEmpty == 3) {
            if (outletMaxCrowns > 0) {
                if (totalCrowns > outletMaxCrowns) {
                    tv_crownsEarned.setText("" + outletMaxCrowns);
                } else {
                    tv_crownsEarned.setText("" + totalCrowns);
                }
            } else {
                tv_crownsEarned.setText("" + totalCrowns);
            }
        }


        if (data.getOutletDetails().getOfferDetails().getDiscount() != null
                && data.getOutletDetails().getOfferDetails().getDiscount().getValue() != 0
        ) {
            Discount = data.getOutletDetails().getOfferDetails().getDiscount().getValue();
            ll_discount.setVisibility(View.VISIBLE);
            tv_discount.setText("- " + StaticData.ruppeeCode + " " + Discount);
            ll_tarrif.setVisibility(View.VISIBLE);
            tv_tariff.setText("₹" + Amount);
            tv_Tarrif_label.setText("Amount");
            // A discount equal to or larger than Amount clamps Total to 0, marks the booking as
            // zero payment and confirms it immediately.
            Total = (Amount - Discount);
            if (Total > 0) {
                tv_total.setText("₹" + Total);
            } else {
                tv_total.setText("₹ 0");
                Total = 0;
                isZeroPayment = true;
                confirmBooking();
            }

            // From home, crowns come from pctFromHome applied to the discounted Total, using
            // integer maths. Example: Total 800 at 5% gives 40. Any exception is only logged.
            if (!isItFromHome) {
                calculateCrownsToBeAwardedWithDiscount(Discount, outletMaxCrowns);
            } else {
                try {
                    if (getIntent().hasExtra("pctFromHome")) {
                        int pct = getIntent().getIntExtra("pctFromHome", 0);
                        int crowns = (int) (Total * pct / 100);
                        if (outletMaxCrowns > 0) {
                            if (crowns > outletMaxCrowns) {
                                tv_crownsEarned.setText("" + outletMaxCrowns);
                            } else {
                                tv_crownsEarned.setText("" + crowns);
                            }
                        } else {
                            tv_crownsEarned.setText("" + crowns);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // With no flat-amount discount, the full Amount is shown and Discount is reset so
            // later blocks start from zero.
            tv_total.setText("₹" + Amount);
            Discount = 0;
        }


        // Runs after the flat-amount discount block and replaces its Total and Discount. Example:
        // Amount 1000 at 15% gives 1000 - 150 = 850.
        if (data.getOutletDetails().getOfferDetails().getDiscountPct() != null
                && data.getOutletDetails().getOfferDetails().getDiscountPct().getValue() != 0
        ) {
            DiscountPct = data.getOutletDetails().getOfferDetails().getDiscountPct().getValue();
            ll_discount.setVisibility(View.GONE);
            tv_discount.setText("Extra " + DiscountPct + "%");
            ll_tarrif.setVisibility(View.GONE);
            tv_tariff.setText("₹" + Amount);
            tv_Tarrif_label.setText("Amount");

            // Integer division already truncates before Math.floor. The result is stored globally
            // as the booking amount.
            Total = Amount - (int) Math.floor((Amount * DiscountPct) / 100);
            StaticData.totalBookingAmount = Total;

            Type listType = new TypeToken<List<TableOutletPackages>>() {
            }.getType();
            // The packages extra must hold a JSON array of TableOutletPackages; the list is
            // iterated without a null check.
            List<TableOutletPackages> pcList = new Gson().fromJson(getIntent().getStringExtra("packages"), listType);
            lv_pc_details.removeAllViews();
            View view = null;
            LayoutInflater inflater = LayoutInflater.from(context);
            for (TableOutletPackages pc : pcList) {
                view = inflater.inflate(R.layout.item_textview, null);
                CrownitTextView tv_desc = (CrownitTextView) view.findViewById(R.id.tv_expandedDesc);
                CrownitTextView tv_price = (CrownitTextView) view.findViewById(R.id.tv_price);
                tv_desc.setText(pc.getName());

                // The price string must parse as an int. Each line is discounted per unit, then
                // multiplied by count; a count of 0 shows the single-unit price. Example: 499 at
                // 15% gives 425, and with count 2 it gives 850.
                int pcPrice = Integer.parseInt(pc.getPrice());
                tv_price.setText("₹" + (pcPrice - ((pcPrice * DiscountPct) / 100)));
                if (pc.getCount() != 0) {
                    tv_desc.setText(tv_desc.getText() + " (" + pc.getCount() + ") ");
                    tv_price.setText("₹" + ((pcPrice - ((pcPrice * DiscountPct) / 100)) * pc.getCount()));
                }

                lv_pc_details.addView(view);
            }
            // Computed before the zero clamp below, so Discount reflects Amount minus the uncapped
            // Total.
            Discount = Amount - Total;

            if (Total > 0) {
                tv_total.setText("₹" + Total);
            } else {
                tv_total.setText("₹ 0");
                Total = 0;
                isZeroPayment = true;
                confirmBooking();
            }

            if (!isItFromHome) {
                calculateCrownsToBeAwardedWithDiscount(Discount, outletMaxCrowns);
            } else {
                try {
                    if (getIntent().hasExtra("pctFromHome")) {
                        int pct = getIntent().getIntExtra("pctFromHome", 0);
                        int crowns = (int) (Total * pct / 100);
                        if (outletMaxCrowns > 0) {
                            if (crowns > outletMaxCrowns) {
                                tv_crownsEarned.setText("" + outletMaxCrowns);
                            } else {
                                tv_crownsEarned.setText("" + crowns);
                            }
                        } else {
                            tv_crownsEarned.setText("" + crowns);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        // Runs last, so if pctDiscount and flatPct are both set, this block's Total, Discount and
        // package prices are the ones kept. Amount is replaced by the MRP total from StaticData,
        // and per-package prices use getMRP() instead of getPrice().
        if (data.getOutletDetails().getOfferDetails().getDiscountFlatPct() != null
                && data.getOutletDetails().getOfferDetails().getDiscountFlatPct().getValue() != 0
        ) {
            DiscountFlatPct = data.getOutletDetails().getOfferDetails().getDiscountFlatPct().getValue();
            Amount = StaticData.totalBookingAmountMRP;
            ll_discount.setVisibility(View.GONE);
            tv_discount.setText("Flat " + DiscountFlatPct + "%");
            ll_tarrif.setVisibility(View.GONE);
            tv_tariff.setText("₹" + Amount);

            tv_Tarrif_label.setText("Amount");
            Type listType = new TypeToken<List<TableOutletPackages>>() {
            }.getType();
            List<TableOutletPackages> pcList = new Gson().fromJson(getIntent().getStringExtra("packages"), listType);
            lv_pc_details.removeAllViews();
            View view = null;
            LayoutInflater inflater = LayoutInflater.from(context);
            for (TableOutletPackages pc : pcList) {
                view = inflater.inflate(R.layout.item_textview, null);
                CrownitTextView tv_desc = (CrownitTextView) view.findViewById(R.id.tv_expandedDesc);
                CrownitTextView tv_price = (CrownitTextView) view.findViewById(R.id.tv_price);
                tv_desc.setText(pc.getName());

                tv_price.setText("₹" + (pc.getMRP() - ((pc.getMRP() * DiscountFlatPct) / 100)));
                if (pc.getCount() != 0) {
                    tv_desc.setText(tv_desc.getText() + " (" + pc.getCount() + ") ");
                    tv_price.setText("₹" + ((pc.getMRP() - ((pc.getMRP() * DiscountFlatPct) / 100)) * pc.getCount()));
                }

                lv_pc_details.addView(view);
            }

            // Example: MRP total 2000 at 10% flat gives 1800, with Discount 200.
            Total = Amount - (int) Math.floor((Amount * DiscountFlatPct) / 100);
            StaticData.totalBookingAmount = Total;
            Discount = Amount - Total;

            if (Total > 0) {
                tv_total.setText("₹" + Total);
            } else {
                tv_total.setText("₹ 0");
                Total = 0;
                isZeroPayment = true;
                confirmBooking();
            }
            if (!isItFromHome) {
                calculateCrownsToBeAwardedWithDiscount(Discount, outletMaxCrowns);
            } else {
                try {
                    if (getIntent().hasExtra("pctFromHome")) {
                        int pct = getIntent().getIntExtra("pctFromHome", 0);
                        int crowns = (int) (Total * pct / 100);
                        if (outletMaxCrowns > 0) {
                            if (crowns > outletMaxCrowns) {
                                tv_crownsEarned.setText("" + outletMaxCrowns);
                            } else {
                                tv_crownsEarned.setText("" + crowns);
                            }
                        } else {
                            tv_crownsEarned.setText("" + crowns);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
