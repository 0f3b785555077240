/*
 * Gathers helpers used across the app: an API response cache in the local database, dialogs for
 * combos, errors, level-ups, invites and images, promotional banner sliders, 30-cell validity
 * meters, view animations, and small list, date and distance utilities. Cache writes delete a
 * URL's old row before inserting one with an absolute expiry. Reads serve a row only while it is
 * unexpired, or when expiry is not checked, and two session flags switch the cache off or wipe it.
 * Redemption keeps the crown amount and progress dialog on the instance, so the network callback
 * can dismiss the dialog and reduce the static crown totals.
 */
package com.syberia.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.syberia.adapters.BillImagesViewPagerAdapter;
import com.syberia.adapters.OutletImagesAdapter;
import com.syberia.apis.RedemptionApis;
import com.syberia.crownit.LevelUpActivity;
import com.syberia.crownit.OutletDetailActivity;
import com.syberia.crownit.R;
import com.syberia.crownit_prime.models.PrimePopUpModel;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.db.DatabaseCRUD;
import com.syberia.db.DatabaseModel;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PromoClickHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiRedemptionModel;
import com.syberia.models.TableOutletInfo;
import com.syberia.models.TablePromotions;
import com.syberia.utils.autoslider.AutoLoopLayout;
import com.syberia.utils.autoslider.AutoLoopSlider;
import com.syberia.utils.autoslider.ILoopAdapter;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instance state is used only by the redemption flow and by the level-up dialog, whose delayed
 * runnables pass this object to the static animation wrappers; the other instance helpers keep
 * nothing between calls.
 */
public class CommonFunctions {
	/**
	 * Shared by every call to showSomethingWentWrongDialog, so a second call is ignored while one
	 * is still showing; the other dialogs here use local variables, even the one that is also
	 * named alert.
	 */
	public static Dialog alert;
	/**
	 * Created by initiateRedeemption, then dismissed and set to null by either its offline branch
	 * or callBackRedemptionHistory, so a later check sees null rather than a stale dialog.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Crowns being redeemed, stored by initiateRedeemption and read back in the callback to
	 * subtract from StaticData.totalCrown and eligibleToRedeem once the server reports success.
	 */
	private int crownAmount = 0;


	
	/**
	 * Removes the cached row for one URL; failures are printed and swallowed, so callers cannot
	 * tell whether a row was there.
	 */
	public void deleteCachedApi(String url,Context context){
		
		DatabaseCRUD dcrud = null;
		dcrud = new DatabaseCRUD(context);
		try {
		dcrud.deleteCache(url);
		StaticApiTags.logApiCacheFlow("CACHE TEST", "DELETED "+url);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Replaces the cached response for url: the old row is deleted first so that only the new
	 * entry remains, then a row is inserted whose expiry is an absolute epoch-millisecond string,
	 * now plus millis. With millis 300000, for example, getcachedApiData serves the entry for five
	 * minutes after the insert. Nothing is written while the cache-off flag is 1.
	 */
	public void deleteAndInsertEntryInCache(Context context,String url,String params,String response_data,String response_url,long millis){
		
		//if cache-off flag is on don't cache anything
		int invalidate =  SessionManager.getInstance(context).getAppCacheOff();
		// Only the value 1 disables caching; any other value, including 0, lets the write go
		// ahead.
		if(invalidate==1){
			return;
		}
		
		DatabaseCRUD dcrud = new DatabaseCRUD(context);
		// The delete has its own try block, so a failure here does not stop the insert that
		// follows.
		try {
			dcrud.deleteCache(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// Expiry is saved as text; getcachedApiData parses it back with Long.parseLong and
			// compares it with the current time.
			dcrud.insertApiCacheEntry(url, params, response_data, response_url, ""+(System.currentTimeMillis()+millis));
			StaticApiTags.logApiCacheFlow(url, "Response Added to Cache");
			StaticApiTags.logApiCacheFlow("CACHE TEST", "INSERTED "+url);

		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// The handle is closed in finally, so it is released whether or not the insert throws.
			try {
				if(dcrud.isOpen()){
					dcrud.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Returns the cached row for url and params, or null when the cache is switched off, has been
	 * forcibly invalidated, holds no row, or the row has expired while checkForExpire is true.
	 * With checkForExpire false the row is returned as stored, even when past its expiry, and null
	 * when nothing is cached. Either session flag wipes the whole cache before null is returned.
	 */
	public DatabaseModel.ApiResponseModel getcachedApiData(Context context,String url,String params,boolean checkForExpire){
		
		//if cache-off flag is on don't cache anything
		int invalidate =  SessionManager.getInstance(context).getAppCacheOff();
		// Stays true unless the row is found unexpired or expiry checking is off; it is copied
		// into checkForExpire below to decide whether the row is returned.
		boolean expired = true;
		
		// Cache-off flag: besides refusing to read, the stored entries are cleared through
		// deleateAllCache, so no old responses are left for when caching is turned back on.
		if(invalidate==1){
			
			try {
				deleateAllCache(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		DatabaseCRUD dcrud = new DatabaseCRUD(context);
		SessionManager session = SessionManager.getInstance(context);

		// A second flag, when 1, also clears the cache and returns null; nothing in this method
		// resets it, so every read clears the cache for as long as the session keeps it at 1.
		int appCacheInvalidate =  session.getAppCacheInvalidate();
		
		// Forcefully clear cache if AppCacheInvalidate == 1
 		if(appCacheInvalidate==1){
			try {
				deleateAllCache(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
			
		}
		
		DatabaseModel.ApiResponseModel data = null;
		
		try {
			data = dcrud.getDataFromApiCache(url,params);

			if(checkForExpire==true){
				// The row is fresh only while its stored expiry is later than now: an expiry of
				// 1000 with the clock at 999 is served, and at 1000 or later it is not. A null row
				// takes the else branch and is logged as expired.
				if(data!=null && Long.parseLong(data.getExpireTime())>System.currentTimeMillis()){

					try {
							// The row is serialized only for the cache log; if Gson throws here,
							// expired stays true and the row is not returned.
							String json = new Gson().toJson(data);
							StaticApiTags.logApiCacheFlow(url, json);
							expired = false;

					} catch (Exception e) {
						e.printStackTrace();
					}
				}else {
					
					StaticApiTags.logApiCacheFlow(url, "Cache Expired");
				}	
			} else {
				// Without expiry checking, whatever the lookup returned, row or null, is handed
				// back.
				expired = false;
			}

			try {
				if(dcrud.isOpen()){
					dcrud.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// from here on the flag tells whether the cached entry must be skipped
			checkForExpire = expired;
			
		} catch (Exception e) {
			// An exception while reading leaves checkForExpire as the caller passed it, so a
			// caller that asked for expiry checking gets null and one that did not gets whatever
			// was read, possibly null.
			e.printStackTrace();
		}
		// Here checkForExpire holds the expired flag, so false means the row is served.
		if(!checkForExpire){
			if(!Urls.LIVE_ENVIRONMENT){
				
			}
			StaticApiTags.logApiCacheFlow("CACHE TEST", "CACHE RETRIEVED "+url);
			return data;
		}
		return null;
	}
	
	/**
	 * Clears the cached API responses through DatabaseCRUD; errors are printed and swallowed.
	 * getcachedApiData calls this whenever either session cache flag is 1.
	 */
	public void deleateAllCache(Context context){
		
		
		DatabaseCRUD dcrud = new DatabaseCRUD(context);
		
		try {
			dcrud.clearAllCache();
			StaticApiTags.logApiCacheFlow("CACHE TEST", "DELETED ALL ");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Shows a cancelable, title-less dialog with the combo details rendered from HTML and logs an
	 * analytics event for the popup. Only comboDetails reaches the screen; the other arguments go
	 * to the analytics call.
	 */
	public static void DisplayComboDetailsDialog(Context context, String comboDetails, String comboName, String outletName, String ComboId, String CoupleValidity,String Source) {
		final Dialog alert = new Dialog(context);
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setContentView(R.layout.dislog_combo_info);
		alert.setCancelable(true);
		// A transparent window background lets the layout's own shape show instead of the default
		// dialog frame.
		alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		alert.show();
		// Analytics failures are caught, so they cannot stop the already shown dialog from getting
		// its text and close handler.
		try {
			LocalyticsHelper.postPerkComboDetailPopUp(ComboId,outletName,comboName,CoupleValidity, Source,context);
        } catch (Exception e) {
            e.printStackTrace();
        }

		CrownitTextView close_text = (CrownitTextView) alert.findViewById(R.id.tv_close);
		CrownitTextView comboNames = (CrownitTextView) alert.findViewById(R.id.tv_description);

		// set values
		HtmlSpanner spanner = new HtmlSpanner();


		// HtmlSpanner turns the HTML string into styled text for the view.
		comboNames.setText(spanner.fromHtml(comboDetails));

		close_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.cancel();
			}
		});

	}

	/**
	 * The layout is made visible before the slide-down animation starts, since a view that is gone
	 * is not drawn while animating.
	 */
	public static void SlideDownAnimation(Context context, RelativeLayout rl){

		Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_down_snack);
		rl.setVisibility(View.VISIBLE);
		rl.startAnimation(animation);

	}

	/**
	 * Loads the font file from the assets fonts folder on every call and applies it with the style
	 * chosen by StyleType: 1 is normal, 2 bold, 3 italic.
	 */
	public static void TextFontChangeHelper(Context context, String FontType, TextView OrderLabel,
											int StyleType) {
        /*
         * FontType is the name of font from the assets
         * TextView is the object of the TextView for which the font is being changed
         * StyleType is for Normal, Bold and Italics
         */
		Typeface normalFont = Typeface.createFromAsset(context.getAssets(), "fonts/" + FontType);

		switch (StyleType) {
			case 1:
				OrderLabel.setTypeface(normalFont, Typeface.NORMAL);
				break;
			case 2:
				OrderLabel.setTypeface(normalFont, Typeface.BOLD);
				break;
			case 3:
				OrderLabel.setTypeface(normalFont, Typeface.ITALIC);
				break;
			// Any other style code leaves the view's typeface unchanged, although the font file
			// has already been loaded.
			default:
				break;
		}

	}

	/**
	 * Same font loading and StyleType mapping as TextFontChangeHelper, applied to an EditText.
	 */
	public static void EditTextFontChangeHelper(Context context, String FontType, EditText OrderLabel,
												int StyleType) {
        /*
         * FontType is the name of font from the assets
         * TextView is the object of the EditText for which the font is being changed
         * StyleType is for Normal, Bold and Italics
         */
		Typeface normalFont = Typeface.createFromAsset(context.getAssets(), "fonts/" + FontType);

		switch (StyleType) {
			case 1:
				OrderLabel.setTypeface(normalFont, Typeface.NORMAL);
				break;
			case 2:
				OrderLabel.setTypeface(normalFont, Typeface.BOLD);
				break;
			case 3:
				OrderLabel.setTypeface(normalFont, Typeface.ITALIC);
				break;
			default:
				break;
		}

	}
	/**
	 * This method is to clear all app data,default caches and permissions
	 */
	public static void clearAppData(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		am.clearApplicationUserData(); // note: it has a return value!
		// The process is killed right after the request, so code after this call in the caller
		// never runs.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * This method is to create json data for api redemption request
	 */
	private String createRedeemDataJson(int redeemCount) {

		// Builds a one-element JSON array whose object has redeemCount fixed at 1 and amount
		// holding the redeemCount argument as a string; for an input of 50 the result is
		// [{"redeemCount":1,"amount":"50"}]. A put failure is printed, and the array is still
		// returned, possibly empty.
		JSONArray arr = new JSONArray();
		JSONObject obj = new JSONObject();
		try {
			obj.put("redeemCount", 1);
			obj.put("amount", "" + redeemCount);
			arr.put(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return arr.toString();
	}
	/**
	 * This method is to calculate distance from current location
	 */
	/* :::  This function converts decimal degrees to radians :::  */
	private static double deg2rad(double deg) {
		// Degrees times pi over 180; 180 degrees gives pi.
		return (deg * Math.PI / 180.0);
	}

	/* :::  This function converts radians to decimal degrees :::  */
	private static double rad2deg(double rad) {
		// Inverse of deg2rad; pi radians gives 180.
		return (rad * 180.0 / Math.PI);
	}

	/**
	 * Great-circle distance between two latitude/longitude points given in degrees, from the
	 * spherical law of cosines. The central angle in degrees times 60 gives nautical miles, and
	 * times 1.1515 statute miles, which are returned unless unit is 'K' for kilometres or 'N' for
	 * nautical miles. Two points one degree of latitude apart on one meridian give 60 * 1.1515 =
	 * 69.09 miles, 111.19 km, or 60.0 nautical miles.
	 */
	public static double distFromCurrentLocation(double lat1, double lon1, double lat2, double lon2, char unit) {
		double theta = lon1 - lon2;
		double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
		// The cosine is clamped to [-1, 1] before acos, because rounding can push it slightly past
		// 1 for identical or nearly identical points, and acos would then return NaN.
		dist = Math.acos(Math.max(-1.0, Math.min(1.0, dist)));
		dist = rad2deg(dist);
		dist = dist * 60 * 1.1515;
		// Any other unit character, lower-case letters included, leaves the result in statute
		// miles.
		if (unit == 'K') {
			dist = dist * 1.609344;
		} else if (unit == 'N') {
			dist = dist * 0.8684;
		}
		return (dist);
	}
	/**
	 * This method is added to get current local date
	 * return current local date
	 */
	public static String getCurrentDate() {
		// Returns the current time as epoch milliseconds in decimal text, not a formatted date, so
		// the value does not depend on the time zone.
		Calendar calendar = Calendar.getInstance();
		String localDate = ""+calendar.getTimeInMillis();
		return localDate;
	}

	/**
	 * Epoch milliseconds, as text, for now moved by the given number of calendar days; a negative
	 * count gives a past time, and adding by Calendar.DATE keeps the local time of day across
	 * daylight-saving changes.
	 */
	public static String getFutureDate(int days){
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, days);
		String localDate = ""+calendar.getTimeInMillis();
		return localDate;
	}

    /**
     * Fills the validity meter with 30 day cells coloured by the remaining days
     */
    public static void eligibilityCardProgressBar(final Context context, final LinearLayout ll_validity_meter, final int availableDays) {
        // wait for the meter to be measured before splitting it into cells
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Old cells are removed first, so calling again rebuilds the meter instead of
                // appending another 30 cells.
                ll_validity_meter.removeAllViews();
                // Each of the 30 cells gets an equal share of the measured width less 80 px: a
                // 1000 px meter gives (1000 - 80) / 30 = 30 px, with the remainder dropped by
                // integer division. The width is read when the runnable runs, 500 ms after the
                // call.
                int cellWidth = (ll_validity_meter.getMeasuredWidth() - 80) / 30;
                for (int day = 0; day < 30; day++) {
                    TextView cell = new TextView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                    // The 1 px margin on every side separates neighbouring cells and adds to each
                    // cell's share of the width.
                    params.setMargins(1, 1, 1, 1);
                    cell.setLayoutParams(params);
                    // Three bands by days left: up to 3 uses the red styles, 4 to 7 the yellow
                    // ones and above 7 the green ones. Within a band, cells below availableDays
                    // are filled and the rest are #eeeeee.
                    if (availableDays <= 3) {
                        // With zero days the first cell takes the grey rounded drawable and, since
                        // no day is below 0, cells 1 and 2 are #eeeeee as well, so the meter is
                        // empty.
                        if (availableDays == 0) {
                            if (day == 0) {
                                cell.setBackgroundResource(R.drawable.round_left_solid_grey_bg);
                            } else if (day < 3) {
                                if (day < availableDays) {
                                    cell.setBackgroundColor(Color.parseColor("#e00032"));
                                } else {
                                    cell.setBackgroundColor(Color.parseColor("#eeeeee"));
                                }
                            } else if (day == 29) {
                                cell.setBackgroundResource(R.drawable.round_right_solid_grey_bg);
                            } else {
                                cell.setBackgroundColor(Color.parseColor("#eeeeee"));
                            }
                        } else if (day == 0) {
                            cell.setBackgroundResource(R.drawable.round_left_solid_red_bg);
                        } else if (day < 3) {
                            if (day < availableDays) {
                                cell.setBackgroundColor(Color.parseColor("#e00032"));
                            } else {
                                cell.setBackgroundColor(Color.parseColor("#eeeeee"));
                            }
                        } else if (day == 29) {
                            cell.setBackgroundResource(R.drawable.round_right_solid_grey_bg);
                        } else {
                            cell.setBackgroundColor(Color.parseColor("#eeeeee"));
                        }
                    } else if (availableDays <= 7) {
                        if (day == 0) {
                            cell.setBackgroundResource(R.drawable.round_left_solid_yello_bg);
                        } else if (day < 7) {
                            if (day < availableDays) {
                                cell.setBackgroundColor(Color.parseColor("#ffd600"));
                            } else {
                                cell.setBackgroundColor(Color.parseColor("#eeeeee"));
                            }
                        } else if (day == 29) {
                            cell.setBackgroundResource(R.drawable.round_right_solid_grey_bg);
                        } else {
                            cell.setBackgroundColor(Color.parseColor("#eeeeee"));
                        }
                    } else if (day == 0) {
                        cell.setBackgroundResource(R.drawable.round_left_solid_primary_green_bg);
                    } else if (day == 29) {
                        // Only 30 or more days give the rounded green end; at 29 days cells 0 to
                        // 28 are green but the last keeps the grey end.
                        if (availableDays > 29) {
                            cell.setBackgroundResource(R.drawable.round_right_solid_primary_green_bg);
                        } else {
                            cell.setBackgroundResource(R.drawable.round_right_solid_grey_bg);
                        }
                    } else if (day < availableDays) {
                        cell.setBackgroundColor(Color.parseColor("#20bf6b"));
                    } else {
                        cell.setBackgroundColor(Color.parseColor("#eeeeee"));
                    }
                    ll_validity_meter.addView(cell);
                }
            }
        }, 500);
    }

    /**
     * Fills the validity meter with 30 white and purple day cells
     */
    public static void eligibilityCardProgressBarWhite(final Context context, final LinearLayout ll_validity_meter, final int availableDays) {
        // wait for the meter to be measured before splitting it into cells
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_validity_meter.removeAllViews();
                // Same rebuild and sizing as eligibilityCardProgressBar: old cells removed, then
                // 30 cells each (measured width - 80) / 30 wide, read 500 ms after the call.
                int cellWidth = (ll_validity_meter.getMeasuredWidth() - 80) / 30;
                for (int day = 0; day < 30; day++) {
                    TextView cell = new TextView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                    params.setMargins(1, 1, 1, 1);
                    cell.setLayoutParams(params);
                    // Filled cells are white and the rest purple, so the white part shows the days
                    // left; with 10 days cells 0 to 9 are white and 10 to 29 purple.
                    if (availableDays > 0) {
                        // From 29 days upward the whole meter is white, including the rounded end
                        // cell, so 29 and 30 days look the same.
                        if (availableDays < 29) {
                            if (day < availableDays) {
                                if (day == 0) {
                                    cell.setBackgroundResource(R.drawable.round_left_solid_white_bg);
                                } else {
                                    cell.setBackgroundColor(Color.parseColor("#ffffff"));
                                }
                            } else if (day == 29) {
                                cell.setBackgroundResource(R.drawable.round_right_solid_purple_bg);
                            } else {
                                cell.setBackgroundColor(Color.parseColor("#9789F8"));
                            }
                        } else if (day == 0) {
                            cell.setBackgroundResource(R.drawable.round_left_solid_white_bg);
                        } else if (day == 29) {
                            cell.setBackgroundResource(R.drawable.round_right_solid_white_bg);
                        } else {
                            cell.setBackgroundColor(Color.parseColor("#ffffff"));
                        }
                    } else if (day == 0) {
                        cell.setBackgroundResource(R.drawable.round_left_solid_purple_bg);
                    } else if (day == 29) {
                        cell.setBackgroundResource(R.drawable.round_right_solid_purple_bg);
                    } else {
                        cell.setBackgroundColor(Color.parseColor("#9789F8"));
                    }
                    ll_validity_meter.addView(cell);
                }
            }
        }, 500);
    }

    /**
     * This method is to show the level up dialog
     */
    public void showLevelUpDialog(Context context) {
        // A null context returns without showing anything; any later exception is caught and
        // printed at the end, so the caller carries on.
        if (context == null) {
            return;
        }
        try {
            final SessionManager sessionManager = SessionManager.getInstance(context
            );
            final Dialog levelUpDialog = new Dialog(context,
                    R.style.DialogTheme);
            levelUpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            levelUpDialog.setContentView(R.layout.dialog_level_up);

			final CrownitTextView tv_congrats = (CrownitTextView) levelUpDialog.findViewById(R.id.tv_congrats);
			final ImageView img_bg = (ImageView) levelUpDialog.findViewById(R.id.img_bg);

            ImageView profilePic = (ImageView) levelUpDialog.findViewById(R.id.iv_profile_pic);
            CrownitTextView viewTask = (CrownitTextView) levelUpDialog.findViewById(R.id.tv_view_task);
            CrownitTextView username = (CrownitTextView) levelUpDialog.findViewById(R.id.tv_username);
            CrownitTextView levelName = (CrownitTextView) levelUpDialog.findViewById(R.id.tv_level_name);
            CrownitTextView levelMsg = (CrownitTextView) levelUpDialog.findViewById(R.id.tv_level_msg);
            LinearLayout shareLayout = (LinearLayout) levelUpDialog.findViewById(R.id.ll_share);

			final RelativeLayout rl_card=(RelativeLayout)levelUpDialog.findViewById(R.id.rl_card);
			final  RelativeLayout rl_crownsAndTickets=(RelativeLayout)levelUpDialog.findViewById(R.id.rl_crownsAndTickets);

			final ImageView img1=(ImageView)levelUpDialog.findViewById(R.id.img1);
			final ImageView img2=(ImageView)levelUpDialog.findViewById(R.id.img2);
			final ImageView img3=(ImageView)levelUpDialog.findViewById(R.id.img3);
			final ImageView img4=(ImageView)levelUpDialog.findViewById(R.id.img4);
			final ImageView img5=(ImageView)levelUpDialog.findViewById(R.id.img5);
			final ImageView img6=(ImageView)levelUpDialog.findViewById(R.id.img6);
			final ImageView img7=(ImageView)levelUpDialog.findViewById(R.id.img7);
			final ImageView img8=(ImageView)levelUpDialog.findViewById(R.id.img8);
			final ImageView img9=(ImageView)levelUpDialog.findViewById(R.id.img9);
			final ImageView img10_ticket=(ImageView)levelUpDialog.findViewById(R.id.img10_ticket);
			final ImageView img11_ticket=(ImageView)levelUpDialog.findViewById(R.id.img11_ticket);
			final ImageView img12_ticket=(ImageView)levelUpDialog.findViewById(R.id.img12_ticket);
			final ImageView img13_ticket=(ImageView)levelUpDialog.findViewById(R.id.img13_ticket);
			final ImageView img14_ticket=(ImageView)levelUpDialog.findViewById(R.id.img14_ticket);

			// Second step, one second after the call: the crowns-and-tickets layer appears and
			// each of the fourteen images flies off with its own rotation, then the background
			// scales up from a tenth and the congratulations text scales in.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					rl_crownsAndTickets.setVisibility(View.VISIBLE);
					// For each image the second and fourth numbers are the end offsets as
					// fractions of the parent's size: img1 ends 0.1 of the parent width to the
					// left and 0.47 of its height above its laid-out place, after turning 420
					// degrees.
					runAnimateAllImages(CommonFunctions.this,0.0f,-0.1f,0.0f,-0.47f,img1,420f);
					runAnimateAllImages(CommonFunctions.this,0.0f,-0.40f,0.0f,-0.42f,img2,460f);
					runAnimateAllImages(CommonFunctions.this,0.0f,-0.3f,0.0f,-0.4f,img10_ticket,390f);
					runAnimateAllImages(CommonFunctions.this,0.0f,-0.35f,0.0f,-0.3f,img3,490f);
					runAnimateAllImages(CommonFunctions.this,0.0f,-0.47f,0.0f,-0.2f,img4,450f);
					runAnimateAllImages(CommonFunctions.this,0.0f,0.45f,0.0f,-0.48f,img5,345f);
					runAnimateAllImages(CommonFunctions.this,0.0f,0.48f,0.0f,-0.2f,img6,330f);
					runAnimateAllImages(CommonFunctions.this,0.0f,0.25f,0.0f,-0.3f,img7,230f);
					runAnimateAllImages(CommonFunctions.this,0.0f,0.45f,0.0f,-0.3f,img11_ticket,320f);
					runAnimateAllImages(CommonFunctions.this,0.0f,-0.45f,0.0f,0.45f,img8,270f);
					runAnimateAllImages(CommonFunctions.this,0.0f,-0.10f,0.0f,0.45f,img12_ticket,330f);
					runAnimateAllImages(CommonFunctions.this,0.0f,-0.25f,0.0f,0.35f,img13_ticket,390f);
					runAnimateAllImages(CommonFunctions.this,0.0f,0.25f,0.0f,0.45f,img9,235f);
					runAnimateAllImages(CommonFunctions.this,0.0f,0.45f,0.0f,0.45f,img14_ticket,330f);
					// The background is hidden first; scaleView shows it 500 ms into its scale, so
					// it appears only once the growth is under way.
					img_bg.setVisibility(View.INVISIBLE);
					scaleView(img_bg,0.1f, 1f, 0.1f, 1f,false);
					// Repeat count 1 plays the text's scale twice, 1000 ms each.
					runNormalScaleAnimation(CommonFunctions.this,tv_congrats,0.1f, 1f, 0.1f, 1f,1,1000);
				}
			}, 1000);


			 // First step, at 500 ms, before the one above: the card grows from 0.1 to 1.1 and,
			 // with bigToSmall true, scaleView then settles it from 1.1 back to 1.0.
			 handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					rl_card.setVisibility(View.INVISIBLE);
					scaleView(rl_card,0.1f, 1.1f, 0.1f, 1.1f,true);
				}
			}, 500);

            new FacebookProfilePicHelper(context, sessionManager.getFbId(), 200, 200, profilePic, 1);
            username.setText(sessionManager.getFbName());
            // Both the message and the level name come from the map returned by
            // getLevelUpDataFromNotification, read again for each key.
            levelMsg.setText(sessionManager.getLevelUpDataFromNotification().get("LevelMessage"));
            final String levelNameStr = sessionManager.getLevelUpDataFromNotification().get("LevelName");

            // Each known level name, compared ignoring case, picks one of six badge backgrounds;
            // an unknown name keeps the layout's background but still shows its text, and a null
            // name leaves both untouched.
            if (levelNameStr != null) {
                if (levelNameStr.equalsIgnoreCase("Beginner")) {
                    levelName.setBackgroundResource(R.drawable.levelimg1);
                } else if (levelNameStr.equalsIgnoreCase("Rookie")) {
                    levelName.setBackgroundResource(R.drawable.levelimg2);
                } else if (levelNameStr.equalsIgnoreCase("Expert")) {
                    levelName.setBackgroundResource(R.drawable.levelimg3);
                } else if (levelNameStr.equalsIgnoreCase("Pro")) {
                    levelName.setBackgroundResource(R.drawable.levelimg4);
                } else if (levelNameStr.equalsIgnoreCase("Champ")) {
                    levelName.setBackgroundResource(R.drawable.levelimg5);
                } else if (levelNameStr.equalsIgnoreCase("Crowner")) {
                    levelName.setBackgroundResource(R.drawable.levelimg6);
                }
                levelName.setText(levelNameStr);
            }

            // Opening the level-up screen also dismisses this dialog and logs the level name to
            // analytics.
            viewTask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, LevelUpActivity.class);
					context.startActivity(i);
					levelUpDialog.dismiss();
					LocalyticsHelper.postLevelUpMessagingEvent(levelNameStr, context);
				}
			});

				// Sharing sends the stored level message as plain text through the system chooser;
				// the message is read at click time, not when the dialog is built.
				shareLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String levelUpMessage = sessionManager.getLevelUpDataFromNotification().get("LevelMessage");
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.putExtra(Intent.EXTRA_TEXT, levelUpMessage);
					sendIntent.setType("text/plain");
					context.startActivity(Intent.createChooser(sendIntent, "Share Level Up with friends"));
				}
			});
			shareLayout.setVisibility(View.GONE);
			levelUpDialog.setCancelable(true);

			levelUpDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Multiplies by the screen density and rounds to nearest, which turns a dp value into pixels:
     * 10 at density 2.75 gives (int) (27.5 + 0.5) = 28. The +0.5 rounds correctly only for
     * non-negative input.
     */
    public static int pixelToDp(Context context, int pixels) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pixels * scale + 0.5f);
    }

    /**
     * This method is used to add the promo banner cards view and size the promo slider
     */

    static CardView cv_promo_banner_1, cv_promo_banner_2, cv_promo_banner_3;
    /**
     * These statics, like the three promo banner cards above, are overwritten on every
     * buildPromotionUI call and so hold the values from the latest one.
     */
    static int width, heightForSlider;


    /**
     * Finds the three banner cards in inflatedView, hides that view and the slider shadow, shows
     * the featured outlets layout, and gives the slider a minimum height of one fifth of the
     * screen width before adding inflatedView to ll_promo_view. For a 1080 px wide display the
     * slider is at least 216 px tall. inflatedView must not already have a parent, or addView
     * throws.
     */
    public static void buildPromotionUI(LinearLayout ll_promo_view, final Activity activity, View inflatedView, AutoLoopLayout promotional_slider, LinearLayout ll_slider_shadow, RelativeLayout rl_featured_outlets) {


        cv_promo_banner_1 = (CardView) inflatedView.findViewById(R.id.cv_promo_banner_1);
        cv_promo_banner_2 = (CardView) inflatedView.findViewById(R.id.cv_promo_banner_2);
        cv_promo_banner_3 = (CardView) inflatedView.findViewById(R.id.cv_promo_banner_3);


        inflatedView.setVisibility(View.GONE);

        ll_slider_shadow.setVisibility(View.GONE);
        rl_featured_outlets.setVisibility(View.VISIBLE);

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        heightForSlider = width / 5;
        promotional_slider.setMinimumHeight(heightForSlider);


        ll_promo_view.addView(inflatedView);

    }

    /**
     * Full-screen pager of outlet images opened at position, with a page margin from bannermargin
     * and a close button that dismisses it; the same outlet list is passed twice to
     * OutletImagesAdapter along with the picture-type flag.
     */
    public static void showOutletImagesDialog(final Activity context, final List<TableOutletInfo> outlets, final int position, final int TYPE_PROFILE_PIC_ABOUT_US_PIC, String outletName) {

        final Dialog imageListDialog = new Dialog(context, R.style.MvpTheme);
        imageListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        imageListDialog.setContentView(R.layout.dialog_image_list);
        ImageView close = (ImageView) imageListDialog.findViewById(R.id.iv_close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                imageListDialog.dismiss();

            }
        });

        CrownitTextView title = (CrownitTextView) imageListDialog.findViewById(R.id.tv_tittle);
        // Concatenating with an empty string shows the text null, instead of throwing, when
        // outletName is null.
        title.setText("" + outletName);
        ViewPager imagePager = (ViewPager) imageListDialog.findViewById(R.id.image_pager);
        OutletImagesAdapter adapter = new OutletImagesAdapter(context, outlets, outlets, TYPE_PROFILE_PIC_ABOUT_US_PIC);
        imagePager.setAdapter(adapter);
        // The position is set after the adapter so that it applies to the loaded pages; ViewPager
        // clamps an out-of-range position.
        imagePager.setCurrentItem(position);
        int margin = context.getResources().getDimensionPixelSize(
                R.dimen.bannermargin);
        imagePager.setPageMargin(margin);
        imageListDialog.show();

    }


    /**
     * Shows one shared, non-cancelable, full-screen error dialog; a call while it is showing, or
     * with a finishing activity, does nothing. A null or empty msg keeps the layout's default
     * text, and closing also finishes the activity when shouldCloseCndAct is true.
     */
    public static void showSomethingWentWrongDialog(final Context context, String msg, final boolean shouldCloseCndAct) {

        try {
            // The context is cast to Activity; any other context throws ClassCastException, which
            // the outer catch prints, so no dialog appears.
            if (((Activity) context).isFinishing()) {
                return;
            }
            // The static alert field guards across screens: while an earlier error dialog is
            // showing, new messages are dropped rather than stacked.
            if (alert != null && alert.isShowing()) {
                return;
            }
            alert = new Dialog(context, R.style.MoveFilter);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_someting_went_wrong);
        // Back and outside taps cannot dismiss it, so iv_close is the only way out.
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alert.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        alert.show();

        final CrownitTextView title = (CrownitTextView) alert.findViewById(R.id.tv_msg);
        if(msg!=null && !msg.equalsIgnoreCase("")){
            title.setText(msg);
        }

        ImageView iv_close=(ImageView)alert.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();

                if(shouldCloseCndAct){
                    try {
                        ((Activity)context).finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
	/**
	 * Fills a non-cancelable, full-screen invite dialog from popUpModel, replacing each layout
	 * text only when the model's value is non-null and not blank. The invite button opens the
	 * system share chooser and leaves the dialog open; the later button only dismisses it. A
	 * non-Activity context is caught and printed, so nothing is shown.
	 */
	public static void showPrimeInviteDialog(final Context context, final PrimePopUpModel popUpModel) {

		try {
			if (((Activity) context).isFinishing()) {
				return;
			}

			// A local dialog rather than the static alert field, so this dialog neither blocks nor
			// is blocked by the error dialog.
			final Dialog alert = new Dialog(context, R.style.MoveFilter);
			alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alert.setContentView(R.layout.dialog_invite_prime);
			alert.setCancelable(false);
			alert.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			alert.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT);
			alert.show();

			final TextView tv_title = (TextView) alert.findViewById(R.id.tv_dp_title);
			final TextView tv_text1 = (TextView) alert.findViewById(R.id.tv_dp_text1);
			final TextView tv_text2 = (TextView) alert.findViewById(R.id.tv_dp_text2);
			final TextView tv_invite = (TextView) alert.findViewById(R.id.tv_dp_invite_button);
			final TextView tv_invite_later = (TextView) alert.findViewById(R.id.tv_dp_invite_later_button);
			final ImageView iv_image = (ImageView) alert.findViewById(R.id.iv_dp_image);

			// A value of only spaces counts as missing, so the layout's default text stays.
			if (popUpModel.getTitle() != null && !popUpModel.getTitle().trim().isEmpty()) {
				tv_title.setText(popUpModel.getTitle());
			}


			if (popUpModel.getDescription() != null && !popUpModel.getDescription().trim().isEmpty()) {
				tv_text1.setText(popUpModel.getDescription());
			}

			if (popUpModel.getInfoText() != null && !popUpModel.getInfoText().trim().isEmpty()) {
				tv_text2.setText(popUpModel.getInfoText());
			}

			if (popUpModel.getOkBtnText() != null && !popUpModel.getOkBtnText().trim().isEmpty()) {
				tv_invite.setText(popUpModel.getOkBtnText());
			}

			if (popUpModel.getCancelBtnText() != null && !popUpModel.getCancelBtnText().trim().isEmpty()) {
				tv_invite_later.setText(popUpModel.getCancelBtnText());
			}
			if (popUpModel.getTitle() != null) {
				if (!popUpModel.getTitle().trim().isEmpty()) {

				}
			}


			tv_invite_later.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					alert.dismiss();
				}

			});

			tv_invite.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_SEND);

					// Without inviteText the share intent carries no text, yet the chooser still
					// opens.
					if (popUpModel.getInviteText() != null && !popUpModel.getInviteText().trim().isEmpty()) {
						intent.putExtra(Intent.EXTRA_TEXT, popUpModel.getInviteText());
					}

					intent.setType("text/plain");
					context.startActivity(Intent.createChooser(intent, "Share"));

				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


    /**
     * Uses the application context so the toast is not tied to the calling screen; a null context
     * or message is silently ignored.
     */
    public static void showToast(Context context, String message) {
        if (context != null && message != null) {
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Returns 13:55:00 local time as epoch milliseconds: today's if the current hour is below 14,
     * otherwise tomorrow's. At 10:00 it gives today 13:55; at 15:00 it gives tomorrow 13:55.
     */
    public static long getNextTambolaNotificationTime() {
        long currentTime = System.currentTimeMillis();

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 13);
        calendar.set(Calendar.MINUTE, 55);
        calendar.set(Calendar.SECOND, 0);

        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(System.currentTimeMillis());

        if (currentCalendar.get(Calendar.HOUR_OF_DAY) < 14) {
            calendar.setTimeInMillis(calendar.getTimeInMillis());
        } else {
            // One day is added as 24 * 60 * 60 * 1000 = 86,400,000 ms.
            calendar.setTimeInMillis(calendar.getTimeInMillis() + (24 * 60 * 60 * 1000));

        }
        return calendar.getTimeInMillis();
    }

    /**
     * Joins the items with commas and no spaces by prefixing each with a comma and then dropping
     * the first character: ["a", "b"] gives "a,b" and an empty list gives "". A null element
     * appears as the text null, and a null list throws at size().
     */
    public static String listToString(ArrayList<String> stringList) {
        int size = stringList.size();
        String string = "";

        if (size == 0) {
            return string;
        }

        for (String str : stringList) {
            string = string + "," + str; // append delimiter followed by
            // working string
        }
        // Removes only the single leading comma added before the first item.
        string = string.substring(1, string.length());

        return string; // substring delimiting (trimming leading delimiter)
    }

    /**
     * Splits on commas and trims each piece; StringTokenizer skips empty tokens, so "a,,b" gives
     * [a, b], a string of only commas gives an empty list, and a round trip through listToString
     * drops empty items. A null string throws at equalsIgnoreCase.
     */
    public static ArrayList<String> stringToList(String string) {
        ArrayList<String> stringList = new ArrayList<String>();

        if (string.equalsIgnoreCase("")) {
            return stringList;
        }

        final String DELIM = ",";
        StringTokenizer st = new StringTokenizer(string, DELIM);
        while (st.hasMoreTokens()) {
            try {
                stringList.add(st.nextToken().trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return stringList;
    }

    /**
     * Sizes the loop layout, installs an adapter that inflates one of five slider layouts by
     * bannerType and binds each page from list, then feeds the layout one image URL per promotion.
     * The minimum height is the screen width over 1.3, so a 1080 px wide screen gives 830 px.
     */
    public static void setPromotionalSlider(final Context context, final AutoLoopLayout loopLayout, final List<TablePromotions> list,
                                            final String BANNERSCREEN, final int bannerType, final boolean isClickAble) {
        // A non-Activity context throws ClassCastException here, and this method does not catch
        // it.
        Activity activity = (Activity) context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
            int height = (int) (size.x / 1.3 );
        loopLayout.setMinimumHeight(height);
        loopLayout.setILoopAdapter(new ILoopAdapter<String>() {
            @Override
            public View createView(ViewGroup parent, LayoutInflater inflater, final Context context) {

                FrameLayout inflatedView;

                // bannerType 1 to 4 pick the stretched, indicator-beneath, small and invite
                // layouts; any other value uses custom_slider. Each layout's root must be a
                // FrameLayout, or the cast throws.
                if (bannerType == 1) {
                    inflatedView = (FrameLayout) inflater.inflate(R.layout.custom_streched_slider, parent, false);
                }else if (bannerType == 2) {
                    inflatedView = (FrameLayout) inflater.inflate(R.layout.custom_slider_with_indicator_beneath, parent, false);
                }else if (bannerType == 3) {
                    inflatedView = (FrameLayout) inflater.inflate(R.layout.custom_slider_small, parent, false);
                }else if (bannerType == 4) {
                    inflatedView = (FrameLayout) inflater.inflate(R.layout.custom_slider_invite, parent, false);
                } else {
					inflatedView = (FrameLayout) inflater.inflate(R.layout.custom_slider, parent, false);
                }

                return inflatedView;
            }

            @Override
            public void bindItem(View rootView, final int index, String item) {
                try {
                    // Every bind logs a banner impression for the item at index, so a page that is
                    // bound again is logged again.
                    LocalyticsHelper.postBannerImpressionsEvent(list.get(index).getName(), "" + list.get(index).getId(), BANNERSCREEN, context);
                    RelativeLayout rl_featured_outlets = (RelativeLayout) rootView.findViewById(R.id.rl_featured_outlets);
                    ImageView promo_image = (ImageView) rootView.findViewById(R.id.promo_image);
                    // Images are loaded only for items that are not ads: a null or non-ad type, or
                    // an ad type without an ad id, counts as a normal banner, while a real ad
                    // leaves promo_image untouched here.
                    if (list.get(index).getType() == null || !list.get(index).getType().equalsIgnoreCase("ad")
                            || list.get(index).getAd_id() == null || list.get(index).getAd_id().equalsIgnoreCase("")) {

                        try {
                            // A thumbnail URL containing .gif goes through Glide as an animated
                            // GIF; any other goes through Picasso with the default outlet
                            // placeholder. A null thumbnail throws here and is caught.
                            if (list.get(index).getThumbnail().contains(".gif")) {
                                Glide.with(context)
                                        .asGif()
                                        .load(list.get(index).getThumbnail())
                                        .into(promo_image);
                            } else {
                                Picasso.with(context).load(list.get(index).getThumbnail()).placeholder(R.drawable.default_outlet).into(promo_image);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Reached by a null thumbnail, which threw in the try above, and by every
                        // non-GIF one, so both are handed to Picasso with the placeholder here.
                        if (list.get(index).getThumbnail() == null || !list.get(index).getThumbnail().contains(".gif")) {
                            Picasso.with(context).load(list.get(index).getThumbnail()).placeholder(R.drawable.default_outlet).into(promo_image);
                        }
                    }
                    // Clicks are wired only when isClickAble; index is captured per page, so a
                    // click reports the promotion that page shows.
                    if (isClickAble) {
                        promo_image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                promotionClick(context, index, list, BANNERSCREEN);
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // bindItem reads each promotion from list by index, so network_urls must keep the same
        // order and length as list.
        List<String> network_urls = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            network_urls.add(list.get(i).getImage());
        }
        loopLayout.updateData(network_urls);
    }


    /**
     * Same pattern as setPromotionalSlider for AutoLoopSlider, with a minimum height of the screen
     * width over 1.5 (720 px on a 1080 px screen), two layouts chosen by isStreched, and every
     * non-ad thumbnail loaded through Picasso with no separate GIF path.
     */
    public static void setPromotionalLoopSlider(final Context context, final AutoLoopSlider loopSlider, final List<TablePromotions> list,
                                            final String BANNERSCREEN, final boolean isStreched, final boolean isClickAble) {
        Activity activity = (Activity) context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        loopSlider.setMinimumHeight((int) (size.x / 1.5 ));
        loopSlider.setILoopAdapter(new ILoopAdapter<String>() {
            @Override
            public View createView(ViewGroup parent, LayoutInflater inflater, final Context context) {

                FrameLayout inflatedView;

                if (isStreched) {
                    inflatedView = (FrameLayout) inflater.inflate(R.layout.custom_streched_slider, parent, false);
                } else {
                    inflatedView = (FrameLayout) inflater.inflate(R.layout.custom_slider, parent, false);
                }
                return inflatedView;
            }

            @Override
            public void bindItem(View rootView, final int index, String item) {
                try {
                    LocalyticsHelper.postBannerImpressionsEvent(list.get(index).getName(), "" + list.get(index).getId(), BANNERSCREEN, context);
                    RelativeLayout rl_featured_outlets = (RelativeLayout) rootView.findViewById(R.id.rl_featured_outlets);
                    ImageView promo_image = (ImageView) rootView.findViewById(R.id.promo_image);
                    // Same non-ad test as in setPromotionalSlider.
                    if (list.get(index).getType() == null || !list.get(index).getType().equalsIgnoreCase("ad")
                            || list.get(index).getAd_id() == null || list.get(index).getAd_id().equalsIgnoreCase("")) {
                        Picasso.with(context).load(list.get(index).getThumbnail()).placeholder(R.drawable.default_outlet).into(promo_image);
                    }
                    if (isClickAble) {
                        promo_image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                promotionClick(context, index, list, BANNERSCREEN);
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        List<String> network_urls = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            network_urls.add(list.get(i).getImage());
        }
        loopSlider.updateData(network_urls);
    }

    /**
     * Hands the clicked promotion and screen name to PromoClickHelper, setting StaticData.isBanner
     * first when data is non-empty. With null or empty data, data.get throws and the exception is
     * printed, so no helper is created.
     */
    public static void promotionClick(final Context context, final int index, final List<TablePromotions> data, String BANNERSCREEN) {
        try {
            if (data == null || data.size() == 0) {
            } else {
                StaticData.isBanner = true;
            }
            new PromoClickHelper(context, data.get(index), BANNERSCREEN, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-cancelable message dialog whose only exit is btn_submit; a null msg shows empty text.
     */
    public void showMessageDialog(final Context context, String msg) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_message_demo);
        dialog.setCancelable(false);

        CrownitTextView tv_msg = (CrownitTextView) dialog.findViewById(R.id.tv_msg);
        tv_msg.setText(msg);

        CrownitButton btn_submit = (CrownitButton) dialog.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Full-screen pager over the bill images, with arrows that step one page and show a toast at
     * either end instead of wrapping, and a close button that dismisses it.
     */
    public void showBillImagesViewPagerDialog(final Activity context, final List<String> images) {


        final Dialog imageListDialog = new Dialog(context, R.style.MvpTheme);
        imageListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        imageListDialog.setContentView(R.layout.dialog_images_bill_list);
        ImageView close = (ImageView) imageListDialog.findViewById(R.id.iv_close);
        ImageView leftArrow = (ImageView) imageListDialog.findViewById(R.id.iv_left_arrow);
        ImageView rightArrow = (ImageView) imageListDialog.findViewById(R.id.iv_right_arrow);
        ViewPager imagePager = (ViewPager) imageListDialog.findViewById(R.id.image_pager);
        BillImagesViewPagerAdapter adapter = new BillImagesViewPagerAdapter(context, images);
        imagePager.setAdapter(adapter);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageListDialog.dismiss();
            }
        });

        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is the first page, so the left arrow stops there.
                if (imagePager.getCurrentItem() != 0) {
                    imagePager.setCurrentItem(imagePager.getCurrentItem() - 1);
                } else {
                    Toast.makeText(context, "This is the first Image", Toast.LENGTH_SHORT).show();
                }
            }
        });

        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last index is images.size() - 1; with three images the right arrow on page 2
                // shows the toast instead of advancing.
                if (imagePager.getCurrentItem() != images.size() - 1) {
                    imagePager.setCurrentItem(imagePager.getCurrentItem() + 1);
                } else {
                    Toast.makeText(context, "This is the last Image", Toast.LENGTH_SHORT).show();
                }
            }
        });


        imageListDialog.show();

    }

    /**
     * Handles the redemption response: it returns at once if the screen in
     * OutletDetailActivity.context is finishing, otherwise dismisses and clears the progress
     * dialog and parses the JSON. responseCode 1 with isDone other than 0 subtracts crownAmount
     * from the static totals, sets startGameDirectly and finishes the screen. responseCode 1 with
     * isDone 0, or responseCode 0, shows the server message; other codes and empty results only
     * clear the dialog.
     */
    NetworkInterface callBackRedemptionHistory = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (((Activity) OutletDetailActivity.context).isFinishing()) {
                return;
            }
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The literal text null is treated like a missing response.
            if (result != null && !result.equals("null")) {
                try {
                    ApiRedemptionModel.DoRedemption redemptioninfo = new Gson().fromJson(result, ApiRedemptionModel.DoRedemption.class);

                    int errorCode = redemptioninfo.getResponseCode();

                    switch (errorCode) {

                        case 1:
                            if (redemptioninfo.getIsDone() == 0) {

                                Toast.makeText(OutletDetailActivity.context, redemptioninfo.getErrorMessage(), Toast.LENGTH_SHORT).show();

                            } else {
                                // totalCrown is kept as text, so it is parsed, reduced and turned
                                // back into a string: a total of "500" with 120 crowns becomes
                                // "380". A non-numeric total throws, and the catch below logs it.
                                StaticData.totalCrown = "" + (Integer.parseInt(StaticData.totalCrown) - (crownAmount));
                                StaticData.eligibleToRedeem = StaticData.eligibleToRedeem - crownAmount;
                                StaticData.startGameDirectly = true;
                                try {
                                    ((Activity) OutletDetailActivity.context).finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case 0:
							Toast.makeText(OutletDetailActivity.context, redemptioninfo.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse and update failures are printed and also passed to CrashlyticsHelper.
                    CrashlyticsHelper.logExcption(e);

                }
            }

        }
    };

    /**
     * Starts a redemption: the context goes into the static OutletDetailActivity.context, the
     * amount into crownAmount, and a non-cancelable progress dialog is shown. The request carries
     * redeemOptionId and the JSON from createRedeemDataJson, and is sent through RedemptionApis
     * with the API headers and the argument 3 only when a connection is reported; offline, the
     * dialog is dismissed with no message.
     */
    public void initiateRedeemption(Context context,  int inputAMount,String redeemOptionId) {


        // The callback reads this static field instead of a captured context, so it must be set
        // before the request goes out, and a redemption started meanwhile replaces it.
        OutletDetailActivity.context = context;
        crownAmount = inputAMount;
        // Non-cancelable so the wait can end only through the callback or the offline branch
        // below.
        progressDialog = ProgressDialog.show(context, "", "Please wait", true);
        progressDialog.setCancelable(false);
        Map<String, String> params = new HashMap<>();
        params.put("redeemOptionId", redeemOptionId);
        params.put("redeemData", "" + createRedeemDataJson(inputAMount));
        if (ConnectionDetector
                .getInstance(OutletDetailActivity.context)
                .isConnectingToInternet()) {
            GetHeadersHelper gh = new GetHeadersHelper(OutletDetailActivity.context);
            RedemptionApis mRedemptionApis = new RedemptionApis(
                    params, gh.getApiHeaders());
            mRedemptionApis
                    .execute(3, callBackRedemptionHistory);
        } else {
            progressDialog.dismiss();
            progressDialog = null;
        }

    }

	/**
	 * Counts textView from initialValue to finalValue over 2.5 seconds, showing each intermediate
	 * integer in red and switching to black when the animation ends; from 0 to 100 the text ends
	 * at 100 in black.
	 */
	public static void animateTextView(final Context context, final CrownitTextView textView, int initialValue, int finalValue) {
		ValueAnimator valueAnimator = ValueAnimator.ofInt(initialValue, finalValue);
		valueAnimator.setDuration(2500);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator updatedAnimation) {
				textView.setText(updatedAnimation.getAnimatedValue().toString());
			}
		});

		valueAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
				textView.setTextColor(context.getResources().getColor(R.color.red));
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				textView.setTextColor(context.getResources().getColor(R.color.black));
			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {
			}
		});
		valueAnimator.start();
	}

	/**
	 * Loads the rotate animation resource and delays its first run by one second; a null context
	 * returns without animating.
	 */
	public static void imageRotateAnimation(Context context, final ImageView iv_process) {
		if (context == null) {
			return;
		}
		Animation rotate = AnimationUtils.loadAnimation(context, R.anim.rotate);
		rotate.setStartOffset(1000);
		rotate.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// restart so the rotation keeps repeating with the start offset
				iv_process.startAnimation(animation);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		iv_process.startAnimation(rotate);
	}


	/**
	 * Scales the view about its centre; the first and third values are the starting scales and the
	 * second and fourth the ending ones, since ScaleAnimation takes from before to. fillAfter
	 * keeps the end scale, and the view is made visible 500 ms after the animation starts, so it
	 * may be hidden before the call.
	 */
	private void normalScaleAnimation(final View view, float toX, float fromX, float toY, float fromY, int repeat, long duration) {
		//Animate Whole View
		ScaleAnimation scale = new ScaleAnimation(toX, fromX, toY, fromY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setFillAfter(true);
		scale.setDuration(duration);
		// repeat counts extra plays, so 1 plays the scale twice.
		scale.setRepeatCount(repeat);
		scale.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						view.setVisibility(View.VISIBLE);
					}
				}, 500);

			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});


		view.startAnimation(scale);

	}

	/**
	 * Plays a rotation by angle about the view's centre and a parent-relative move together, both
	 * for 2000 ms after a 50 ms offset; fillAfter leaves the view at its end position and angle.
	 * The second and fourth deltas are the end offsets, as fractions of the parent's width and
	 * height.
	 */
	private void animateAllImages(float toXDelta, float fromXDelta, float toYDelta, float fromYDelta, final View tempImage, float angle) {


		// true makes both child animations share the set's interpolator.
		AnimationSet set = new AnimationSet(true);
		Animation rotateAnimation = new RotateAnimation(0, angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(2000);
		set.addAnimation(rotateAnimation);


		Animation animationUp = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, toXDelta, Animation.RELATIVE_TO_PARENT, fromXDelta, Animation.RELATIVE_TO_PARENT, toYDelta, Animation.RELATIVE_TO_PARENT, fromYDelta);
		animationUp.setDuration(2000);
		set.setStartOffset(50);
		set.addAnimation(animationUp);
		set.setFillAfter(true);
		tempImage.startAnimation(set);
	}

	/**
	 * Forwards to animateAllImages on functions, which must not be null.
	 */
	public static void runAnimateAllImages(CommonFunctions functions, float toXDeltaFinal, float fromXDeltaFinal, float toYDeltaFinal, float fromYDeltaFinal, View tempImage, float toAngel) {
		functions.animateAllImages(toXDeltaFinal, fromXDeltaFinal, toYDeltaFinal, fromYDeltaFinal, tempImage, toAngel);
	}

	/**
	 * Forwards to normalScaleAnimation on functions, which must not be null.
	 */
	public static void runNormalScaleAnimation(CommonFunctions functions, View view, float toX, float fromX, float toY, float fromY, int repeat, long duration) {
		functions.normalScaleAnimation(view, toX, fromX, toY, fromY, repeat, duration);
	}

	/**
	 * Scales v about its centre for one second, keeps the end scale, and shows v 500 ms in. With
	 * bigToSmall true it chains one more call from 1.1 down to 1.0 with bigToSmall false, so the
	 * chain stops after one bounce; 0.1 to 1.1 overshoots to 110 percent and then settles at full
	 * size.
	 */
	public void scaleView(View v, float toX, float fromX, float toY, float fromY, boolean bigToSmall) {
		Animation scale = new ScaleAnimation(toX, fromX, toY, fromY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setFillAfter(true);
		scale.setDuration(1000);

		scale.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						v.setVisibility(View.VISIBLE);
					}
				}, 500);

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				if (bigToSmall) {
					scaleView(v, 1.1f, 1.0f, 1.1f, 1.0f, false);
				}

			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		v.startAnimation(scale);

	}

	/**
	 * Shows a full-screen dialog with the bill bitmap in a TouchImageView under the given title; a
	 * null activity or bitmap returns at once, and the analytics event is logged first with any
	 * failure ignored. If setting the bitmap throws, the dialog is not shown.
	 */
	public void showBillImageDialog(final Activity context, final Bitmap tempImage, String title) {

		if (context == null || tempImage == null) {
			return;
		}

		try {
			LocalyticsHelper.postBillImageViewEvent(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final Dialog imageListDialog = new Dialog(context, R.style.MvpTheme);
		imageListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		imageListDialog.setContentView(R.layout.bill_image_dialog);
		ImageView close = (ImageView) imageListDialog.findViewById(R.id.image_close);

		//title
		CrownitTextView billTitle = (CrownitTextView) imageListDialog.findViewById(R.id.tv_Bill_Image);
		// Concatenating with an empty string shows the text null, instead of throwing, for a null
		// title.
		billTitle.setText("" + title);

		TouchImageView fullImage = (TouchImageView) imageListDialog.findViewById(R.id.iv_full_image);


		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				imageListDialog.dismiss();

			}
		});
		try {
			fullImage.setImageBitmap(tempImage);
			imageListDialog.show();


		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * Picks a message by store name: null gives a fixed generic line, a name that
	 * getOutletIdsforAccrual maps to a non-zero id gives the 10% cashback line, and any other
	 * name, such as "Corner Cafe", the send-your-bill line.
	 */
	public String getGetFocusMessage(String store_name) {

		if (store_name == null)
			return "Awsome cashbacks";

		if (getOutletIdsforAccrual(store_name) == 0) {
			return "Great offers at " + store_name + " ! Don't forget to send your bill and earn awesome rewards :)";
		} else {
			return "Get 10% cashback " + "at " + store_name + " ! Awesome, ain't it?";
		}

	}

	/**
	 * Maps a store name to a fixed outlet id by case-sensitive substring, testing four names in
	 * order and returning 0 when none matches; the first match wins, so a name containing two of
	 * them gets the id of the one tested earlier. A null name throws here; getGetFocusMessage
	 * checks for null before calling.
	 */
	public int getOutletIdsforAccrual(String store_name) {
		if(store_name.contains("Shopper")){
			return 24231;
		}
		else if(store_name.contains("Lifestyle")){
			return 26399;
		}
		else if(store_name.contains("Pantaloons")){
			return 26162;
		}
		else if(store_name.contains("Central")){
			return 26354;
		}
		else{
			return 0;
		}
	}

}
