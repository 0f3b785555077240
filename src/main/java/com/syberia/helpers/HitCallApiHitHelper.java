package com.syberia.helpers;

import android.content.Context;

import com.syberia.apis.UserApis;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.LogThis;

import java.util.HashMap;

/**
 * Tells the server that the user called an outlet from the app: the outlet, the number dialled
 * and the screen the call was made from. Constructing it sends the call log; nothing is sent when
 * offline.
 */
public class HitCallApiHitHelper {

    /**
     * @param screen   the screen the call was made from, e.g. "Outlet details"
     * @param phoneNo  the number dialled
     * @param outletId the outlet called
     */
    public HitCallApiHitHelper(Context context, String screen, String phoneNo, String outletId) {
        if (!ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("outletId", outletId);
        params.put("phoneNo", phoneNo);
        params.put("screen", screen);
        new UserApis(params, new GetHeadersHelper(context).getApiHeaders()).execute(UserApis.CALL_API, callBackCallLog);
    }

    /**
     * The server's answer is only logged; a lost call log does not concern the user.
     */
    private final NetworkInterface callBackCallLog = new NetworkInterface() {
        @Override
        public void callback(String result) {
            new LogThis().flow("Outlet call log : " + result);
        }
    };
}
