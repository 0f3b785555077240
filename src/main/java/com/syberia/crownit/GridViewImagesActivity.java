/*
 * Shows an outlet's photos or menu images in a fixed three-column grid. onCreate finds the grid
 * and sizes it from the screen width in initilizeGridLayout. It then rebuilds the outlet from the
 * "urls" JSON extra and gives the adapter either the photo list or the menu image list, along with
 * the computed column width.
 */
package com.syberia.crownit;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;

import androidx.appcompat.widget.Toolbar;

import com.syberia.adapters.ImageGridViewAdapter;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.models.TableOutlets;

public class GridViewImagesActivity extends BaseActivity {

    /**
     * Converted to pixels for the current density and used for the outer padding and for both
     * spacings.
     */
    public static final int GRID_PADDING = 4; // in dp
    public static final int NUM_OF_COLUMNS = 3;

    private Context context;
    private ImageGridViewAdapter adapter;
    private TableOutlets data;
    private int columnWidth;
    private GridView gridView;
    String TAG = GridViewImagesActivity.class.getSimpleName();

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initilizeGridLayout() {

        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GRID_PADDING, getResources().getDisplayMetrics());
        // Three columns need four gaps: two at the edges and two between. Example: a 1080 px wide
        // screen at density 3 gives 12 px padding, so (1080 - 4*12) / 3 = 344 px per column.
        columnWidth = (int) ((getScreenWidth() - ((NUM_OF_COLUMNS + 1) * padding)) / NUM_OF_COLUMNS);
        gridView.setNumColumns(NUM_OF_COLUMNS);
        gridView.setColumnWidth(columnWidth);
        // NO_STRETCH keeps columns at exactly the computed width instead of spreading spare pixels
        // among them.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
        gridView.setHorizontalSpacing((int) padding);
        gridView.setVerticalSpacing((int) padding);
    }

    public int getScreenWidth() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();

        try {
            // Devices lacking Display.getSize throw NoSuchMethodError, so the older getWidth and
            // getHeight are used instead. Only the width is returned.
            display.getSize(size);
        } catch (java.lang.NoSuchMethodError ignore) { // Older device
            size.x = display.getWidth();
            size.y = display.getHeight();
        }
        return size.x;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_view_images);
        CrashlyticsHelper.afterRegister();

        context = GridViewImagesActivity.this;
        gridView = (GridView) findViewById(R.id.grid_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar); //ToolBAR
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Must run after gridView is found above, since it configures that view.
        initilizeGridLayout();
        // When the screen is started for a result from a package other than this app, finish is
        // requested.
        if (getCallingActivity() != null) {
            if (!getCallingActivity().getPackageName().equals("com.syberia.crownit"))
                finish();
        }

        data = gson.fromJson(getIntent().getStringExtra("urls"), TableOutlets.class);
        // type 0 shows outlet photos, type 1 shows menu images
        switch (getIntent().getIntExtra("type", 0)) {
            case 0:
                // Only the list for the chosen type is passed and the other stays null; the raw
                // JSON goes along too. A type other than 0 or 1 leaves the adapter null.
                adapter = new ImageGridViewAdapter(GridViewImagesActivity.this, data.getPhotos(), null, 0, columnWidth,getIntent().getStringExtra("urls"));
                getSupportActionBar().setTitle("Photos (" + data.getName() + ")");
                break;
            case 1:
                adapter = new ImageGridViewAdapter(GridViewImagesActivity.this, null, data.getMenuImages(), 1, columnWidth,getIntent().getStringExtra("urls"));
                getSupportActionBar().setTitle("Menu (" + data.getName() + ")");
                break;
        }
        gridView.setAdapter(adapter);
    }
}
