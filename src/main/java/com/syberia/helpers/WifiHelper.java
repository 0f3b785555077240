package com.syberia.helpers;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to get data related with WIFI connection for device on which app is installed.
 */
public class WifiHelper {

    private static WifiHelper wifiHelper;

    /**
     * Holds the BSSIDs of the latest scan results read by getScanList on the single instance.
     */
    private ArrayList<String> bssidList = new ArrayList<>();
    private WifiManager wifiManager;
    private List<ScanResult> scanResultWifiAddress;
    private StringBuffer strBufferWifiMatchResult;

    /**
     * This method will return the single instance of this class.
     *
     * @return wifiHelper-Instance of {@link WifiHelper}.
     */
    public static WifiHelper getInstance() {
        if (wifiHelper == null) {
            wifiHelper = new WifiHelper();
        }
        return wifiHelper;
    }

    /**
     * This method will disconnect from the current WIFI network.
     */
    public void StopScan() {

        // wifiManager is set only by getScanList, so that method must run before this one.
        wifiManager.disconnect();

    }

    /**
     * This method will start WIFI scan and returns WIFI scan data accordingly.
     *
     * @param context-Context of caller method.
     * @return bssidList-BSSIDs of the WIFI scan results.
     */
    public ArrayList<String> getScanList(Context context) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // With WiFi off, the list comes back as it already stood.
        if (wifiManager.isWifiEnabled()) {
            // startScan only requests a scan. getScanResults returns the latest results held by
            // the system, which can come from an earlier scan.
            wifiManager.startScan();

            scanResultWifiAddress = wifiManager.getScanResults();
            if (scanResultWifiAddress != null) {
                int totalResults = scanResultWifiAddress.size();


                strBufferWifiMatchResult = new StringBuffer();
                bssidList = new ArrayList<>();
                for (ScanResult scanResultObject : scanResultWifiAddress) {

                    try {
                        bssidList.add(scanResultObject.BSSID);

                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }


            }


        }

        return bssidList;
    }
}
