/*
 * Shows the banner images of an outlet or a hotel full screen in a swipeable pager, from a JSON
 * record in the "urls" extra whose type is chosen by the "from" extra (0 outlet, 1 hotel).
 * onCreate sets up the close and dial buttons, builds the adapter for the chosen record and keeps
 * an "N of total" label in step with the pager through the static getPageInfo accessor. The dial
 * button uses the "telno" extra and, for outlets, a "phone_no" info entry, while the "hotel" extra
 * hides it. The page label is hidden when there is only one image.
 */
package com.syberia.crownit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.syberia.adapters.FullScreenOutletBannerImageAdapter;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.models.TableHotel;
import com.syberia.models.TableOutletInfo;
import com.syberia.models.TableOutlets;

public class FullScreenOutletBannerImageActivity extends BaseActivity {

  private LinearLayout
      iv_call_image,
      iv_cross_image, ll_page_info_parent;

  private ViewPager mpager;
  private CrownitTextView tv_page_info;
  private CrownitTextView tv_catagory;

  private FullScreenOutletBannerImageAdapter adapter;
  private TableOutlets data;
  private TableHotel hotelData;

  /**
   * Set once a "phone_no" entry is met; after that, entries that are not phone numbers stop
   * replacing the dial listener.
   */
  String phoneNo;
  String urls;
  String TAG = FullScreenImageActivity.class.getSimpleName();
  Context context;

  int pos;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_full_screen_outlet_banner_image);
    CrashlyticsHelper.afterRegister();

    context = FullScreenOutletBannerImageActivity.this;

    iv_call_image = findViewById(R.id.iv_fs_call);
    iv_cross_image = findViewById(R.id.iv_fs_cross);
    mpager = findViewById(R.id.image_pager);
    tv_page_info = findViewById(R.id.tv_menupage_no);
    tv_catagory = findViewById(R.id.tv_menu_label);
    ll_page_info_parent = findViewById(R.id.ll_page_info_parent);

    iv_cross_image.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });

    urls = getIntent().getStringExtra("urls");
    pos = getIntent().getIntExtra("position", 0);
    // INVISIBLE hides the button but keeps its layout space; its listener is still set if "telno"
    // is present.
    if (getIntent().hasExtra("hotel")) {
      iv_call_image.setVisibility(View.INVISIBLE);
    }

    // Reads "telno" again when tapped. The outlet loop below replaces this listener whenever the
    // outlet info has any entry, so it stays in place only for hotels or an empty info list.
    if (getIntent().hasExtra("telno")) {

      iv_call_image.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          String uri = "tel:" + getIntent().getStringExtra("telno");
          Intent intent = new Intent(Intent.ACTION_DIAL);
          intent.setData(Uri.parse(uri));
          startActivity(intent);
        }
      });
    }
    // Any other value builds no adapter, so the pager receives null.
    switch (getIntent().getIntExtra("from", 0)) { // 0-outlet , 1 - hotel
      case 0:

        data = gson.fromJson(urls, TableOutlets.class);

        // Once a "phone_no" entry is found, later entries keep its call handler. That number is
        // dialled unless a "telno" extra exists. Otherwise only "telno" dials, and without it the
        // button does nothing.
        for (int i = 0; i < data.getOutletInfo().size(); i++) {
          String name = data.getOutletInfo().get(i).getName();
          final String value = data.getOutletInfo().get(i).getValue();

          if (name.equals("phone_no")) {
            phoneNo = value;
            iv_call_image.setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View view) {
                String uri;
                if (getIntent().hasExtra("telno")) {
                  uri = "tel:" + getIntent().getStringExtra("telno");
                } else {
                  uri = "tel:" + value.trim(); }

                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(uri));
                startActivity(intent);
              }
            });
          } else if (phoneNo == null) {

            iv_call_image.setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View view) {
                if (getIntent().hasExtra("telno")) {
                  String uri = "tel:" + getIntent().getStringExtra("telno");
                  Intent intent = new Intent(Intent.ACTION_DIAL);
                  intent.setData(Uri.parse(uri));
                  startActivity(intent);
                }
              }
            });
          }
        }

        // Outlet banners go in the first list slot with mode 0; the hotel branch uses the second
        // slot with mode 1.
        final int photoTot = data.getBannerImages().size();
        adapter = new FullScreenOutletBannerImageAdapter(context, data.getBannerImages(),
            null, 0);
        tv_catagory.setText(data.getName());
        // A single image hides the label row, and INVISIBLE keeps its space so the layout does not
        // shift. Otherwise, with pos 0 and 4 images, the label reads "1 of 4".
        if (photoTot == 1) {

          ll_page_info_parent.setVisibility(View.INVISIBLE);
        } else {
          ll_page_info_parent.setVisibility(View.VISIBLE);
          tv_page_info.setText((pos + 1) + " of " + photoTot);

        }

        mpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
          @Override
          public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

          }

          @Override
          public void onPageSelected(int position) {

            // Rebuilds the label from the selected page and the total captured above; for example,
            // page index 3 of 4 gives "4 of 4".
            getPageInfo(FullScreenOutletBannerImageActivity.this).setText((position + 1) + " of " + photoTot);
          }

          @Override
          public void onPageScrollStateChanged(int state) {

          }
        });

        break;

      case 1:

        // This branch reads no phone info, so only the "telno" listener set above can dial.
        hotelData = gson.fromJson(urls, TableHotel.class);

        final int hotBannerTot = hotelData.getBannerImages().size();
        adapter =
            new FullScreenOutletBannerImageAdapter(context, null, hotelData.getBannerImages(),1);
        tv_catagory.setText(hotelData.getName());
        if (hotBannerTot == 1) {

          ll_page_info_parent.setVisibility(View.INVISIBLE);
        } else {
          ll_page_info_parent.setVisibility(View.VISIBLE);
          tv_page_info.setText((pos + 1) + " of " + hotBannerTot);

        }

        mpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
          @Override
          public void onPageScrolled(int position, float positionOffset,
              int positionOffsetPixels) {
            //do nothing
          }

          @Override
          public void onPageSelected(int position) {

            getPageInfo(FullScreenOutletBannerImageActivity.this).setText(
                (position + 1) + " of " + hotBannerTot);
          }

          @Override
          public void onPageScrollStateChanged(int state) {

          }
        });

        break;
    }

    // setCurrentItem takes effect only after an adapter is set, so this order is required.
    mpager.setAdapter(adapter);
    mpager.setCurrentItem(pos);
  }

  /**
   * Static accessor that the page listeners use to reach the private label.
   */
  public static CrownitTextView getPageInfo(
      FullScreenOutletBannerImageActivity fullScreenImageActivity) {
    return fullScreenImageActivity.tv_page_info;
  }

  @Override public void onResume() {
    super.onResume();
  }
}
