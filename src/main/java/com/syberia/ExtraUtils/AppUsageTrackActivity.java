package com.syberia.ExtraUtils;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.R;
import com.syberia.utils.SessionManager;

/**
 * Screen for granting usage access and for starting or stopping ForegroundTrackService by hand.
 * All button state is rebuilt by checkSettings on every resume.
 */
public class AppUsageTrackActivity extends BaseActivity {

    Context context;
    SessionManager sessionManager;

    TextView tv_permission,tv_start,tv_stop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_usage_track);
        context = this;
        sessionManager = SessionManager.getInstance(this);
        tv_permission = (TextView)findViewById(R.id.tv_req_permission);
        tv_start = (TextView)findViewById(R.id.tv_start_track_service);
        tv_stop = (TextView)findViewById(R.id.tv_stop_track_service);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding here picks up access granted in the system settings screen after the user
        // comes back.
        checkSettings();
    }

    private void checkSettings(){
        if (!needsUsageStatsPermission()) {
            tv_permission.setText("Permission given!");
            // With access granted, the request button no longer reacts to taps.
            tv_permission.setOnClickListener(null);
            // These lines reset alpha and enabled state first, because an earlier pass may have
            // dimmed or disabled both buttons.
            tv_start.setAlpha(1f);
            tv_stop.setAlpha(1f);
            tv_start.setEnabled(true);
            tv_stop.setEnabled(true);
            // Running state comes from the SessionManager flag, not from the service. Every click
            // handler changes the flag and the service together to keep them matching.
            if(sessionManager.isAppDataServiceRunning()){
                tv_start.setAlpha(0.4f);
                tv_start.setText("Service Running!");
                tv_start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context,"Service already running!",Toast.LENGTH_SHORT).show();
                    }
                });
                tv_stop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sessionManager.setAppDataServiceRunning(false);
                        tv_start.setText("Start Service");
                        ForegroundTrackService.stop(context);
                        // Calling onResume directly reruns checkSettings, so the buttons swap to
                        // the new state at once.
                        AppUsageTrackActivity.this.onResume();
                    }
                });
            }else{
                tv_start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sessionManager.setAppDataServiceRunning(true);
                        tv_start.setText("Service Started");
                        ForegroundTrackService.start(context);
                        AppUsageTrackActivity.this.onResume();
                    }
                });
                tv_stop.setAlpha(0.4f);
                tv_stop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context,"Service not running!",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }else{
                tv_permission.setText("Give Permission!");
                tv_permission.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestUsageStatsPermission();
                    }
                });
            // Without access, both service buttons are disabled and dimmed, even if the flag still
            // says the service is running.
            tv_start.setEnabled(false);
            tv_stop.setEnabled(false);
            tv_start.setAlpha(0.4f);
            tv_stop.setAlpha(0.4f);
            tv_start.setText("Start Service");
        }
    }

    private boolean needsUsageStatsPermission() {
        final boolean lollipop = postLollipop();
        return lollipop && !hasUsageStatsPermission(this);
    }

    private boolean postLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean hasUsageStatsPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void requestUsageStatsPermission() {
        if (!hasUsageStatsPermission(this)) {
            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        }

    }
}
