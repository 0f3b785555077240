package com.syberia.crownit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.helpers.SendIntentHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProbeMoneyTest extends AppTestBase {

    static void dump(String tag, Activity a) {
        System.out.println("PROBE " + tag + " " + a.getClass().getSimpleName() + " " + visibleTexts(a));
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static Bundle content(String c) {
        Bundle b = new Bundle();
        b.putString("action_content", c);
        return b;
    }

    @Test
    public void redeem() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.side_redeem).performClick();
        RedeemActivitynew r = open(RedeemActivitynew.class, nextStarted(home));
        idleFor(3000); waitFor(() -> true, 10); try { Thread.sleep(3000); } catch (Exception e) {} waitFor(() -> true, 10);
        dump("redeem", r);
        RecyclerView rv = r.findViewById(R.id.rv_redeem_list);
        System.out.println("PROBE items " + (rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount()));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent d = nextStarted(r);
        System.out.println("PROBE next " + d + " " + d.getExtras());
        Activity det = open(RedeemDetailsActivity.class, d);
        try { Thread.sleep(2000); } catch (Exception e) {} waitFor(() -> true, 10);
        dump("details", det);
    }

    @Test
    public void redemption() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        new SendIntentHelper().sendIntentTo(home, "REDEEM_DETAILS", content("71"));
        RedemptionDetailsActivity r = open(RedemptionDetailsActivity.class, nextStarted(home));
        try { Thread.sleep(2000); } catch (Exception e) {} waitFor(() -> true, 10);
        dump("redemption", r);
    }

    @Test
    public void vouchers() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.side_mycouponandvoucher).performClick();
        MyvoucherAndCoupons_Activity v = open(MyvoucherAndCoupons_Activity.class, nextStarted(home));
        try { Thread.sleep(2000); } catch (Exception e) {} waitFor(() -> true, 10);
        dump("purchases", v);
        v.findViewById(R.id.mvac_vouchers).performClick();
        waitFor(() -> true, 10);
        dump("vouchers", v);
        RecyclerView rv = v.findViewById(R.id.rv_coupon_voucher_list);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent d = nextStarted(v);
        System.out.println("PROBE next " + d + " " + d.getExtras());
        MyVoucherandCoupon_Detail_Activity det = open(MyVoucherandCoupon_Detail_Activity.class, d);
        try { Thread.sleep(2000); } catch (Exception e) {} waitFor(() -> true, 10);
        dump("voucher details", det);
    }

    @Test
    public void recharge() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        new SendIntentHelper().sendIntentTo(home, "RECHARGE", new Bundle());
        RechargeActivity r = open(RechargeActivity.class, nextStarted(home));
        try { Thread.sleep(3000); } catch (Exception e) {} waitFor(() -> true, 10);
        dump("recharge", r);
    }

    @Test
    public void crownpass() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        new SendIntentHelper().sendIntentTo(home, "CROWNPASS", content("7001"));
        try { Thread.sleep(2000); } catch (Exception e) {} waitFor(() -> true, 10);
        Intent d = nextStarted(home);
        System.out.println("PROBE next " + d);
        CrownPassActivity c = open(CrownPassActivity.class, d);
        try { Thread.sleep(2000); } catch (Exception e) {} waitFor(() -> true, 10);
        dump("crownpass", c);
    }

    @Test
    public void rbl() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        new SendIntentHelper().sendIntentTo(home, "RBL_CARD", new Bundle());
        HomeActivity h2 = open(HomeActivity.class, nextStarted(home));
        try { Thread.sleep(2000); } catch (Exception e) {} waitFor(() -> true, 10);
        Intent d = nextStarted(h2);
        System.out.println("PROBE next " + d);
    }

    @Test
    public void payment() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.side_Payment).performClick();
        BillPaymentsActivity b = open(BillPaymentsActivity.class, nextStarted(home));
        try { Thread.sleep(2000); } catch (Exception e) {} waitFor(() -> true, 10);
        dump("payment", b);
        b.findViewById(R.id.ll_p_payTmLayout).performClick();
        try { Thread.sleep(2000); } catch (Exception e) {} waitFor(() -> true, 10);
        dump("after paytm", b);
        android.app.Dialog dlg = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("PROBE dialog " + dlg + " " + (dlg == null ? "" : dlg.isShowing()));
        if (dlg != null) { java.util.List<String> t = new java.util.ArrayList<>(); System.out.println("PROBE dlg " + dlg.findViewById(R.id.db_tv_text)); }
    }
}
