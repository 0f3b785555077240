/*
 * Shows bill photos as tiles in a RecyclerView. Each list entry is a file name inside the app's
 * media storage directory, and the literal entry "ADD" becomes an add-more tile instead of an
 * image. Tapping a photo tile copies its decoded bitmap into a preview view and delete button that
 * belong to the host screen. The delete button is shown only when the tapped photo is the last
 * real photo in the list. Tapping the add tile waits one second, then asks the hosting camera
 * activity to open the camera again.
 */
package com.syberia.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.BasicCameraActivity;
import com.syberia.crownit.QuickCheckinCameraActivity;
import com.syberia.crownit.R;
import com.syberia.crownit.ResendBillImageBasicCamActivity;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.syberia.utils.TouchImageView;

import java.io.File;
import java.util.List;

public class RecyclerBillListAdapter extends RecyclerView.Adapter<RecyclerBillListAdapter.ViewHolder> {

    // MODEL
    private Context mContext;
    private List<String> picturesList;
    private LayoutInflater inflater = null;
    /**
     * Owned by the host screen and shared by every row; the adapter only swaps the preview's
     * bitmap and toggles the button's visibility.
     */
    private final TouchImageView iv_billImage;
    private final Button btn_delete;
    private SessionManager sessionManager;
    /**
     * Smallest side length, in pixels, that decodeFile keeps while downsampling; halving stops
     * before either side would drop below this.
     */
    private static final int PICTURE_SIZE_MAX_WIDTH = 640;



    public RecyclerBillListAdapter(Context mContext, List<String> picturesList, TouchImageView iv_billImage, Button btn_delete) {
        this.mContext = mContext;
        this.picturesList = picturesList;
        this.iv_billImage = iv_billImage;
        this.btn_delete = btn_delete;
        sessionManager = SessionManager.getInstance(mContext);
        inflater = LayoutInflater.from(mContext);

    }


    /**
     * Decodes in two passes: first only the dimensions, then the pixels at a power-of-two sample
     * size. Example: a 3000x4000 file halves to 1500x2000 (scale 2), then 750x1000 (scale 4), and
     * stops because 375 < 640, so it decodes at 750x1000. Any Throwable, including running out of
     * memory, yields null.
     */
    public Bitmap decodeFile(String filePath) {
        try {
            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Bounds-only decode allocates no pixels; it just fills outWidth and outHeight for the
            // scale loop.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, o);
            // The new size we want to scale to
            final int REQUIRED_SIZE = PICTURE_SIZE_MAX_WIDTH;
            // Find the correct scale value. It should be the power of 2.
            int scale = 1;
            // Both sides must stay at or above 640 after another halving, so an image with either
            // side under 1280 keeps scale 1.
            while (o.outWidth / scale / 2 >= REQUIRED_SIZE && o.outHeight / scale / 2 >= REQUIRED_SIZE)
                scale *= 2;
            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            Bitmap mBitmap = BitmapFactory.decodeFile(filePath, o2);
            return mBitmap;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return picturesList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        String imageName = picturesList.get(position);

        // "ADD" marks the add-more tile
        if (imageName.equalsIgnoreCase("ADD")) {
            holder.iv_bill_image.setVisibility(View.GONE);
            holder.ll_add_more.setVisibility(View.VISIBLE);
        } else {
            try {
                final Bitmap bitmap;
                // Entries in picturesList are bare file names resolved against this directory.
                File directoryVal = StaticData.mediaStorageDir(mContext);
                File finalPath = new File(directoryVal, imageName);
                // May be null if decoding failed; the tile then shows no image but stays a photo
                // tile.
                bitmap = decodeFile(finalPath.getAbsolutePath());

                holder.iv_bill_image.setVisibility(View.VISIBLE);
                holder.ll_add_more.setVisibility(View.GONE);
                holder.iv_bill_image.setImageBitmap(bitmap);
                holder.iv_bill_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Reuses the bitmap decoded for this row instead of decoding the file
                            // again.
                            iv_billImage.setImageBitmap(bitmap);

                            // Detects whether the list ends with the add tile, which shifts the
                            // index of the last real photo back by one.
                            boolean addFound = false;
                            for (int i = 0; i < picturesList.size(); i++) {
                                if (picturesList.get(i).equalsIgnoreCase("ADD")) {
                                    addFound = true;
                                }
                            }

                            if (addFound) {
                                // Example: [a.jpg, b.jpg, ADD] has size 3, so only position 1
                                // (b.jpg) shows delete; without ADD, [a.jpg, b.jpg] also gives
                                // position 1. Uses the position captured when this row was bound.
                                if (position == picturesList.size() - 2) {
                                    btn_delete.setVisibility(View.VISIBLE);
                                } else {
                                    btn_delete.setVisibility(View.GONE);
                                }
                            } else {
                                if (position == picturesList.size() - 1) {
                                    btn_delete.setVisibility(View.VISIBLE);
                                } else {
                                    btn_delete.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                // A failure while preparing the photo tile turns this row into an add tile.
                holder.iv_bill_image.setVisibility(View.GONE);
                holder.ll_add_more.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }

        }

        // Attached on every row, photo rows included, where ll_add_more is hidden.
        holder.ll_add_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Reports size minus one, i.e. the photo count when the list contains the ADD
                    // entry; e.g. [a.jpg, ADD] sends "1".
                    LocalyticsHelper.postAddPhoto(mContext, "" + (picturesList.size() - 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Only these three host activities are recognised; any other context makes the
                    // tap do nothing beyond the report above.
                    if (mContext instanceof QuickCheckinCameraActivity) {
                        // The Handler attaches to the looper of the calling thread, here the UI
                        // thread running the click, so callTheCamera runs there one second later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((QuickCheckinCameraActivity) mContext).callTheCamera();
                            }
                        }, 1000);
                    } else if (mContext instanceof BasicCameraActivity) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((BasicCameraActivity) mContext).callTheCamera();
                            }
                        }, 1000);
                    } else if (mContext instanceof ResendBillImageBasicCamActivity) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((ResendBillImageBasicCamActivity) mContext).callTheCamera();
                            }
                        }, 1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null parent means the layout_* attributes on the item layout's root are
        // not applied.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pictures_list_checkin, null);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_bill_image;
        LinearLayout ll_add_more;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_bill_image = (ImageView) itemView.findViewById(R.id.iv_bill_image);
            ll_add_more = (LinearLayout) itemView.findViewById(R.id.ll_add_more);
        }
    }

}
