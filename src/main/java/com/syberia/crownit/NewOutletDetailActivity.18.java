package com.syberia.crownit;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import com.syberia.crownit.util.LocationService;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.SpinDialogFragmentNonPay;
import com.syberia.fragments.SpinDialogFragmentPay;
import com.syberia.models.ApiCheckinModel;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import java.util.Observable;
import java.util.Observer;

public class NewOutletDetailActivity extends BaseActivity implements Observer,
        SpinDialogFragmentPay.SpinDialogListnerPay,
        SpinDialogFragmentNonPay.SpinDialogListnerNonPay, LocationListener,
        GoogleApiClient.ConnectionCallbacks, LocationService.LocationServiceListener,
        GoogleApiClient.OnConnectionFailedListener {

    private ApiCheckinModel.FullOutletData fullOutletData;

    /**
     * These callbacks are required by the implemented interfaces and have empty bodies here.
     */
    @Override
    public void update(Observable o, Object arg) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    CrownitTextView nod_tv_crown_won_spindeal, nod_tv_spin_txt, nod_tv_ticket_spin, nod_tv_crown_rage_spindeal;

    /**
     * Fills the spin views from the outlet data. isSpinLottery selects the lottery branch, which
     * shows a multiplier, or the plain spin branch, which shows a percentage. When good is true
     * the rollback value is shown instead of the won value.
     */
    @Override
    public void updateOutletDetailNonPay(ApiCheckinModel.FullOutletData data, boolean good, boolean isSpinLottery) {
        // Stored before any check, so a null argument clears the previous outlet data.
        fullOutletData = data;

        if (isSpinLottery) {
            // An expiry date of 0 means there is no expiry, so no timer is started.
            if (data != null && data.getSpinLotteryDetails() != null && data.getSpinLotteryDetails().getExpiryDate() != 0) {
                spinExpireTimer(data.getSpinLotteryDetails().getExpiryDate());
            }

            if (data.getSpinLotteryDetails() != null && data.getSpinLotteryDetails().getLotteryWon() != 0) {

                if (good) {
                    // The multiplier gets an "x" suffix, so a rollback value of 2 shows "2x".
                    nod_tv_ticket_spin.setText(data.getSpinLotteryDetails().getRollbackValue() + "x");
                } else {
                    nod_tv_ticket_spin.setText(data.getSpinLotteryDetails().getLotteryWon() + "x");
                }
                if (data.getOutletDetails().getOpenOffers() != null && !data.getOutletDetails().getOpenOffers().getSpinPay().getActiveDealText().equalsIgnoreCase("")) {
                    nod_tv_spin_txt.setText(data.getOutletDetails().getOpenOffers().getSpin().getActiveDealText());

                }

            }
        } else {
            if (data != null && data.getSpinDetails() != null && data.getSpinDetails().getExpiryDate() != 0) {
                spinExpireTimer(data.getSpinDetails().getExpiryDate());
            }

            // Spin views change only when the outlet reports the flag as exactly 1.
            if (data.getOutletDetails().getIsSpinAllowed() == 1) {

                // A won percentage of 0 counts as nothing won, so the range view stays as it was.
                if (data.getSpinDetails() != null && data.getSpinDetails().getPctWon() != 0) {
                    nod_tv_crown_rage_spindeal.setVisibility(View.GONE);
                    nod_tv_crown_won_spindeal.setVisibility(View.VISIBLE);
                    if (good) {
                        // The percentage gets a "%" suffix, so a value of 15 shows "15%".
                        nod_tv_crown_won_spindeal.setText(data.getSpinDetails().getRollbackValue() + "%");
                    } else {
                        nod_tv_crown_won_spindeal.setText(data.getSpinDetails().getPctWon() + "%");
                    }
                    if (data.getOutletDetails().getOpenOffers() != null && !data.getOutletDetails().getOpenOffers().getSpinPay().getActiveDealText().equalsIgnoreCase("")) {
                        nod_tv_spin_txt.setText(data.getOutletDetails().getOpenOffers().getSpin().getActiveDealText());

                    }
                }
            }
        }
    }

    private void setButton(String title,
                           String desc,
                           boolean isCheckIn,
                           boolean isButtonEnabled,
                           int buttonID,
                           boolean isCanCheckIn) {

    }

}
