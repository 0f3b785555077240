package com.syberia.ExtraUtils;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.syberia.crownit.R;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.models.ApiPromotionModel;
import com.syberia.models.TablePromotions;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

/**
 * Full-screen promotion dialog that asks for usage access and starts ForegroundTrackService once
 * access is allowed. It expects an "app_track" argument holding a HomePromotions JSON string.
 */
public class AppTrackDialogFragment extends DialogFragment {

    Dialog dialog,alert;
    Context context;
    ApiPromotionModel.HomePromotions appTrackModel;
    TablePromotions model;
    ImageView iv_bg,iv_cross;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RelativeLayout root = new RelativeLayout(getActivity());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog = new Dialog(getActivity(), R.style.MoveFilter);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        // A transparent window background plus MATCH_PARENT layout lets the inflated banner cover
        // the whole screen with no window frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.dialog_app_track_fragment,container,false);
        iv_bg = (ImageView)rootView.findViewById(R.id.iv_banner_info_image) ;
        iv_cross = (ImageView)rootView.findViewById(R.id.iv_cross_banner_info);
        context = getActivity();
        // Without "app_track" there is no model, so the fragment dismisses itself and returns
        // before the image load and listeners that read model.
        if(getArguments().containsKey("app_track")){
            appTrackModel = new Gson().fromJson(getArguments().getString("app_track"),ApiPromotionModel.HomePromotions.class);
            // Only the first promotion is used. Its banner fills iv_bg here, and its image fills
            // the permission dialog.
            model = appTrackModel.getPromotions().get(0);
            LocalyticsHelper.postAppTrackScreenShown(context);
        }else {
            dismiss();
            return rootView;
        }
            Picasso.with(context).load(model.getBanner()).into(iv_bg);
        iv_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSettings();
            }
        });
        iv_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalyticsHelper.postAppTrackClose(context);
                dismiss();
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on first show and again when the user returns from the usage-access settings
        // screen. Once access is allowed, it starts the service and closes both dialogs, so a user
        // who already has access gets the service without tapping.
        if (!needsUsageStatsPermission()) {
            LocalyticsHelper.postAppTrackPermissionGiven(context);
            checkSettings();
            if(alert!=null)
                alert.dismiss();
            dialog.dismiss();
        }
    }

    private void launchPermissionDialogs(){
        // Each banner tap without access builds a new alert. onResume dismisses only the one
        // stored last.
        alert = new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
          alert.setContentView(R.layout.dialog_app_track_permission);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alert.show();
        ImageView iv_set = (ImageView)alert.findViewById(R.id.iv_settings);
        TextView tv_not_now = (TextView)alert.findViewById(R.id.tv_not_now);
        // A failed image load is logged and the dialog still works through its buttons.
        try{
            Picasso.with(context).load(model.getImage()).into(iv_set);
        }catch (Exception e){
            e.printStackTrace();
        }
        iv_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestUsageStatsPermission();
            }
        });
        tv_not_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

    }

    private void checkSettings(){
        if (!needsUsageStatsPermission()) {
            ForegroundTrackService.start(context);
        }else{
            launchPermissionDialogs();
        }
    }

    /**
     * True only on API 21 and later without access. Older releases never ask for it.
     */
    private boolean needsUsageStatsPermission() {
        final boolean lollipop = postLollipop();
        return lollipop && !hasUsageStatsPermission(context);
    }

    private boolean postLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean hasUsageStatsPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode instead of throwing. Any mode other than MODE_ALLOWED,
        // MODE_DEFAULT included, counts as not granted.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void requestUsageStatsPermission() {
        // The result is not returned to this screen. onResume picks up the new state.
        if (!hasUsageStatsPermission(context)) {
            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        }
    }
}
