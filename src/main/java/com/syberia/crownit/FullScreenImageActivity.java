/*
 * Shows an outlet's banner or menu images in a swipeable full-screen pager, built from a JSON
 * outlet record passed in the "urls" extra. onCreate parses the record, sets up a dial button from
 * its "phone_no" info entry, picks the image list from the "type" extra and keeps an "N of total"
 * label in step with the pager. The page-change listeners reach the label through the static
 * getPageInfo accessor. Only the outlet source ("from" 0) builds an adapter.
 */
package com.syberia.crownit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.syberia.adapters.FullScreenImageAdapter;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.models.TableOutletInfo;
import com.syberia.models.TableOutlets;

public class FullScreenImageActivity extends BaseActivity {

  private LinearLayout
      iv_call_image,
      iv_cross_image;

  private ViewPager mpager;
  private CrownitTextView tv_page_info;
  private CrownitTextView tv_catagory;

  private FullScreenImageAdapter adapter;
  private TableOutlets data;
  /**
   * Zero-based starting page from the "position" extra, shown as pos + 1 in the label.
   */
  int pos;

  String phoneNo;
  String urls;
  String TAG = FullScreenImageActivity.class.getSimpleName();

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_full_screen_image);
    CrashlyticsHelper.afterRegister();

    iv_call_image = findViewById(R.id.iv_fs_call);
    iv_cross_image = findViewById(R.id.iv_fs_cross);
    mpager = findViewById(R.id.image_pager);
    tv_page_info = findViewById(R.id.tv_menupage_no);
    tv_catagory = findViewById(R.id.tv_menu_label);

    iv_cross_image.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });

    // getCallingActivity is non-null only when this screen was started for a result; a caller from
    // another package closes it.
    if (getCallingActivity()!=null){
      if (!getCallingActivity().getPackageName().equals("com.syberia.crownit")) {
        finish();
      }
    }

    urls = getIntent().getStringExtra("urls");
    pos = getIntent().getIntExtra("position", 0);

    // For any "from" value other than 0, all setup below is skipped and the pager receives a null
    // adapter.
    if (getIntent().getIntExtra("from", 0) == 0) { // 0-outlet , 1 - hotel

      data = gson.fromJson(urls, TableOutlets.class);
      // Returning here leaves the pager with no adapter and no current item.
      if (data == null || data.getOutletInfo() == null) return;
      for (int i = 0; i < data.getOutletInfo().size(); i++) {
        String name = data.getOutletInfo().get(i).getName();
        final String value = data.getOutletInfo().get(i).getValue();

        // Each "phone_no" entry replaces the previous dial listener, so the last one in the list
        // is dialled; the number is trimmed only when tapped.
        if (name.equals("phone_no")) {
          phoneNo = value;
          iv_call_image.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
              String uri = "tel:" + value.trim();
              Intent intent = new Intent(Intent.ACTION_DIAL);
              intent.setData(Uri.parse(uri));
              startActivity(intent);
            }
          });
        }
      }

      int type = getIntent().getIntExtra("type", 0);
      // Type 0 shows banner images and type 1 shows menu images; any other type leaves the adapter
      // null.
      switch (type) {
        case 0:

          final int photoTot = data.getBannerImages().size();
          adapter = new FullScreenImageAdapter(FullScreenImageActivity.this, data.getBannerImages(),
              null,0);
          tv_catagory.setText("Photos" + " (" + data.getName() + ")");
          // With pos 2 and 5 photos, the label reads "3 of 5"; the listener below rewrites it on
          // each page change using the captured total.
          tv_page_info.setText((pos + 1) + " of " + photoTot);
          mpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

              getPageInfo(FullScreenImageActivity.this).setText((position + 1) + " of " + photoTot);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
          });

          break;

        case 1:

          final int menuTot = data.getMenuImages().size();
          adapter = new FullScreenImageAdapter(FullScreenImageActivity.this, null, data.getMenuImages(),1);
          tv_catagory.setText("Menu" + " (" + data.getName() + ")");
          tv_page_info.setText((pos + 1) + " of " + menuTot);
          mpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
              //do nothing
            }

            @Override
            public void onPageSelected(int position) {

              getPageInfo(FullScreenImageActivity.this).setText((position + 1) + " of " + menuTot);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
          });
          break;
      }
    }

    // ViewPager ignores setCurrentItem while it has no adapter, so the adapter must be set first.
    mpager.setAdapter(adapter);
    mpager.setCurrentItem(pos);
  }

  public static CrownitTextView getPageInfo(FullScreenImageActivity fullScreenImageActivity) {
    return fullScreenImageActivity.tv_page_info;
  }

  @Override public void onResume() {
    super.onResume();
  }
}
