/*
 * Requests one page of user journey listings and delivers the raw reply to the tab that asked. The
 * constructor stores the page number, type, source index and tab fragments, then sends the request
 * at once; callBackJourney later picks the tab by the from value. Only the fragment matching from
 * is used, so the others may be null.
 */
package com.syberia.helpers;

import android.content.Context;
import android.widget.Toast;

import com.syberia.apis.ListingApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.fragments.MRaA_All_Tab;
import com.syberia.fragments.MRaA_Crowns_Tab;
import com.syberia.fragments.MRaA_Prizes;
import com.syberia.fragments.MRaA_Vouchers_Tab;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.utils.ConnectionDetector;

import java.util.HashMap;

public class UserJourneyHelper {
    Context context;
    int pageNo;
    String type;
    int from;
    MRaA_All_Tab fragment;
    MRaA_Crowns_Tab crownsTab;
    MRaA_Prizes prizesTab ;
    MRaA_Vouchers_Tab vouchersTab;
    public UserJourneyHelper(Context context,final int pageNo, String type, int from, MRaA_All_Tab fragment, MRaA_Crowns_Tab crownsTab, MRaA_Vouchers_Tab vouchersTab, MRaA_Prizes prizesTab){
        this.context = context;
        this.pageNo = pageNo;
        this.type = type;
        this.from = from;
        this.fragment = fragment;
        this.crownsTab = crownsTab;
        this.vouchersTab = vouchersTab;
        this.prizesTab = prizesTab;
        makeCalltoGetData();
    }
    /**
     * Sends type and pageNo as text, e.g. page 2 becomes "2"; offline, only a toast appears and no
     * tab callback fires.
     */
    public void makeCalltoGetData(){
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> nameValuePairs = new HashMap<String, String>();
            nameValuePairs.put("type", type);
            nameValuePairs.put("pageNo", "" + pageNo);
            new ListingApis(nameValuePairs, BaseActivity.apiHeaderCall()).execute(ListingApis.USER_JOURNEY, callBackJourney);
        } else {
            Toast.makeText(context, "Intenet Connectivity Error", Toast.LENGTH_LONG).show();

        }
    }

    NetworkInterface callBackJourney = new NetworkInterface() {
        @Override
        public void callback(String data) {
            // hand the response to the tab that asked for it
            switch (from){
                case 0:
                    fragment.callBackAllTab(data);
                    break;
                case 1:
                    crownsTab.callBackCrownTab(data);
                    break;
                case 2:
                    vouchersTab.callBackVoucherTab(data);
                    break;
                case 3:
                    prizesTab.callBackPrizeTab(data);
            }

        }
    };
    /**
     * One single-method callback interface per tab, matching the method names callBackJourney
     * calls on each tab.
     */
    public interface callBackForAllTab {
        public void callBackAllTab(String data);
    }
    public interface callBackForCrownTab {
        public void callBackCrownTab(String data);
    }
    public interface callBackForVoucherTab {
        public void callBackVoucherTab(String data);
    }
    public interface callBackForPrizeTab {
        public void callBackPrizeTab(String data);
    }
}
