/*
 * Renders a row of up to twelve task progress segments inside an already inflated view, using
 * values read from a TaskModelNew. The constructor binds every child view through updateViewIds,
 * stores the model, and then runs updateProgress. updateProgress first sets the two rows and fills
 * the leading segments with setUpProgressBar, then shows or hides segments with viewVisibility.
 * The bound fields are state shared by all later methods, so binding must come before any styling
 * call. Segment N is made of the view vN, the marker image ivN and the companion view xvN, always
 * matched by the same index.
 */
package com.syberia.crownit_prime.helpers;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syberia.crownit.R;
import com.syberia.crownit_prime.new_models.TaskModelNew;

/**
 * Only the constructor is exposed and all work happens inside it, so restyling a view from a
 * different model means constructing another instance against that view.
 */
public class ClubTaskProgressHelper {

    Context context;
    /**
     * Two row containers whose visibility depends only on the progress bar type in
     * setUpProgressBar; viewVisibility never touches them.
     */
    LinearLayout ll1, ll2;
    /**
     * Supplies the three values that drive rendering: the progress bar type, the progress count
     * and the progress total. It is only read here, never modified.
     */
    TaskModelNew taskModel;
    /**
     * Marker images, one per segment. Each filled segment gets the round drawable in
     * updateIndividualProgress, and viewVisibility shows the first progressTotal of them.
     */
    ImageView iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8, iv9, iv10, iv11, iv12;
    /**
     * Segment views whose background is replaced with a first, last or middle style for each
     * filled segment. Index N pairs with ivN and xvN.
     */
    View v1, v2, v3, v4, v5, v6, v7, v8, v9, v10, v11, v12;
    /**
     * Companion views that are never made VISIBLE here. The first progressTotal become INVISIBLE,
     * so they still take up layout space, and the rest become GONE.
     */
    View xv1, xv2, xv3, xv4, xv5, xv6, xv7, xv8, xv9, xv10, xv11, xv12;


    /**
     * view must be the inflated layout that holds every id looked up in updateViewIds, because
     * later calls dereference the bound fields without null checks. taskModel must also be
     * non-null, since both rendering passes call its getters.
     */
    public ClubTaskProgressHelper(Context context, View view, TaskModelNew taskModel) {
        // Binding comes first because updateProgress and its helpers read every bound field;
        // reversing the order would dereference null fields.
        updateViewIds(view);
        this.context = context;
        // The model must be assigned before updateProgress runs, because both of its steps read
        // from it.
        this.taskModel = taskModel;
        // Type, count and total are read from the model once, here. Later changes to the model are
        // not reflected unless another instance is built.
        updateProgress();
    }


    /**
     * Applies the row layout chosen by progressBarType, then colours the first progressCount
     * segments. Type 0 shows both rows, type 1 hides only ll2, and any other value, including
     * negatives, hides both. The segment switch covers counts 1 to 12; a zero, negative or larger
     * count matches no case and leaves every segment as it was.
     */
    private void setUpProgressBar(int progressBarType) {
        switch (progressBarType) {
            case 0:
                // Type 0 sets both rows VISIBLE explicitly, which undoes any GONE state they
                // already had.
                ll1.setVisibility(View.VISIBLE);
                ll2.setVisibility(View.VISIBLE);
                break;
            // ll1 is not written in this case, so it keeps whatever visibility it already had.
            case 1:
                ll2.setVisibility(View.GONE);
                break;
            // Covers every type other than 0 and 1.
            default:
                ll1.setVisibility(View.GONE);
                ll2.setVisibility(View.GONE);
        }

        // Only segments 1 to progressCount are written; segments after that keep their existing
        // background and image, so this pass never clears a fill. For example, a count of 3 gives
        // v1 the first drawable, v2 the middle colour and v3 the last drawable.
        switch (taskModel.getProgressCount()) {
            // With a single segment both flags are true. updateIndividualProgress tests isFirst
            // before isLast, so v1 gets the first style rather than the last.
            case 1:
                updateIndividualProgress(v1, iv1, true, true);
                break;
            // From two segments up, the first call passes only isFirst and the final call passes
            // only isLast. Every call in between passes neither flag and gets the plain middle
            // colour.
            case 2:
                updateIndividualProgress(v1, iv1, true, false);
                updateIndividualProgress(v2, iv2, false, true);
                break;
            case 3:
                updateIndividualProgress(v1, iv1, true, false);
                updateIndividualProgress(v2, iv2, false, false);
                updateIndividualProgress(v3, iv3, false, true);
                break;
            case 4:
                updateIndividualProgress(v1, iv1, true, false);
                updateIndividualProgress(v2, iv2, false, false);
                updateIndividualProgress(v3, iv3, false, false);
                updateIndividualProgress(v4, iv4, false, true);
                break;
            case 5:
                updateIndividualProgress(v1, iv1, true, false);
                updateIndividualProgress(v2, iv2, false, false);
                updateIndividualProgress(v3, iv3, false, false);
                updateIndividualProgress(v4, iv4, false, false);
                updateIndividualProgress(v5, iv5, false, true);
                break;
            case 6:
                updateIndividualProgress(v1, iv1, true, false);
                updateIndividualProgress(v2, iv2, false, false);
                updateIndividualProgress(v3, iv3, false, false);
                updateIndividualProgress(v4, iv4, false, false);
                updateIndividualProgress(v5, iv5, false, false);
                updateIndividualProgress(v6, iv6, false, true);
                break;
            case 7:
                updateIndividualProgress(v1, iv1, true, false);
                updateIndividualProgress(v2, iv2, false, false);
                updateIndividualProgress(v3, iv3, false, false);
                updateIndividualProgress(v4, iv4, false, false);
                updateIndividualProgress(v5, iv5, false, false);
                updateIndividualProgress(v6, iv6, false, false);
                updateIndividualProgress(v7, iv7, false, true);
                break;
            case 8:
                updateIndividualProgress(v1, iv1, true, false);
                updateIndividualProgress(v2, iv2, false, false);
                updateIndividualProgress(v3, iv3, false, false);
                updateIndividualProgress(v4, iv4, false, false);
                updateIndividualProgress(v5, iv5, false, false);
                updateIndividualProgress(v6, iv6, false, false);
                updateIndividualProgress(v7, iv7, false, false);
                updateIndividualProgress(v8, iv8, false, true);
                break;
            // Counts 9 to 12 follow the same pattern: each adds one middle segment before the new
            // last one.
            case 9:

                updateIndividualProgress(v1, iv1, true, false);
                updateIndividualProgress(v2, iv2, false, false);
                updateIndividualProgress(v3, iv3, false, false);
                updateIndividualProgress(v4, iv4, false, false);
                updateIndividualProgress(v5, iv5, false, false);
                updateIndividualProgress(v6, iv6, false, false);
                updateIndividualProgress(v7, iv7, false, false);
                updateIndividualProgress(v8, iv8, false, false);
                updateIndividualProgress(v9, iv9, false, true);
                break;
            case 10:

                updateIndividualProgress(v1, iv1, true, false);
                updateIndividualProgress(v2, iv2, false, false);
                updateIndividualProgress(v3, iv3, false, false);
                updateIndividualProgress(v4, iv4, false, false);
                updateIndividualProgress(v5, iv5, false, false);
                updateIndividualProgress(v6, iv6, false, false);
                updateIndividualProgress(v7, iv7, false, false);
                updateIndividualProgress(v8, iv8, false, false);
                updateIndividualProgress(v9, iv9, false, false);
                updateIndividualProgress(v10, iv10, false, true);
                break;
            case 11:
                updateIndividualProgress(v1, iv1, true, false);
                updateIndividualProgress(v2, iv2, false, false);
                updateIndividualProgress(v3, iv3, false, false);
                updateIndividualProgress(v4, iv4, false, false);
                updateIndividualProgress(v5, iv5, false, false);
                updateIndividualProgress(v6, iv6, false, false);
                updateIndividualProgress(v7, iv7, false, false);
                updateIndividualProgress(v8, iv8, false, false);
                updateIndividualProgress(v9, iv9, false, false);
                updateIndividualProgress(v10, iv10, false, false);
                updateIndividualProgress(v11, iv11, false, true);
                break;
            // This is the highest count handled. The case has no break, but it is the last one in
            // the switch, so nothing falls through.
            case 12:

                updateIndividualProgress(v1, iv1, true, false);
                updateIndividualProgress(v2, iv2, false, false);
                updateIndividualProgress(v3, iv3, false, false);
                updateIndividualProgress(v4, iv4, false, false);
                updateIndividualProgress(v5, iv5, false, false);
                updateIndividualProgress(v6, iv6, false, false);
                updateIndividualProgress(v7, iv7, false, false);
                updateIndividualProgress(v8, iv8, false, false);
                updateIndividualProgress(v9, iv9, false, false);
                updateIndividualProgress(v10, iv10, false, false);
                updateIndividualProgress(v11, iv11, false, false);
                // v12 is the last segment that can be filled; no fields exist for a thirteenth.
                updateIndividualProgress(v12, iv12, false, true);
        }
    }

    /**
     * Styles one segment. isFirst is tested before isLast, so a segment flagged as both takes the
     * first drawable. Segments that are neither get a solid colour through setBackgroundColor,
     * which replaces any drawable background. The marker image is set the same way for every
     * filled segment, whatever its position.
     */
    private void updateIndividualProgress(View view, ImageView imageView, boolean isFirst, boolean isLast) {
        if (isFirst) {
            // The leading-end drawable resource replaces whatever background the segment had.
            view.setBackgroundResource(R.drawable.first_progress_red);
        } else if (isLast) {
            // Reached only when isFirst is false, so the trailing drawable is used for the final
            // segment only when there are at least two.
            view.setBackgroundResource(R.drawable.last_progress_red);
        } else {
            // Color.parseColor turns the hex string into a packed colour int and throws
            // IllegalArgumentException on a malformed string, so this literal must stay a valid
            // colour.
            view.setBackgroundColor(Color.parseColor("#ff9c9c"));
        }
        // Set for every filled segment, first, middle and last alike.
        imageView.setImageResource(R.drawable.pink_round_drawable);
    }

    /**
     * Runs two passes in order: styling by type and count, then visibility by total. They write
     * different properties, background and image versus visibility. A segment coloured beyond
     * progressTotal therefore still ends up hidden. For example, total 5 with count 3 shows
     * segments 1 to 5 with fill on 1 to 3 only, while total 3 with count 5 colours five segments
     * but hides 4 and 5.
     */
    private void updateProgress() {
        setUpProgressBar(taskModel.getProgressBarType());
        // progressTotal is read separately from progressCount, and nothing here relates the two
        // values.
        viewVisibility(taskModel.getProgressTotal());
    }

    /**
     * Looks up every child by id once and caches it in the fields. findViewById returns null for
     * an id absent from the view's hierarchy, which would make the later setVisibility or
     * setBackground calls throw.
     */
    private void updateViewIds(View view) {
        // Rows are bound first. setUpProgressBar reads them before touching any segment.
        ll1 = view.findViewById(R.id.ll1);
        ll2 = view.findViewById(R.id.ll2);

        // Marker images are bound by index, matching the segment views below.
        iv1 = view.findViewById(R.id.iv1);
        iv2 = view.findViewById(R.id.iv2);
        iv3 = view.findViewById(R.id.iv3);
        iv4 = view.findViewById(R.id.iv4);
        iv5 = view.findViewById(R.id.iv5);
        iv6 = view.findViewById(R.id.iv6);
        iv7 = view.findViewById(R.id.iv7);
        iv8 = view.findViewById(R.id.iv8);
        iv9 = view.findViewById(R.id.iv9);
        iv10 = view.findViewById(R.id.iv10);
        iv11 = view.findViewById(R.id.iv11);
        iv12 = view.findViewById(R.id.iv12);

        // Segment views use the ids view1 to view12, while their fields are named v1 to v12.
        v1 = view.findViewById(R.id.view1);
        v2 = view.findViewById(R.id.view2);
        v3 = view.findViewById(R.id.view3);
        v4 = view.findViewById(R.id.view4);
        v5 = view.findViewById(R.id.view5);
        v6 = view.findViewById(R.id.view6);
        v7 = view.findViewById(R.id.view7);
        v8 = view.findViewById(R.id.view8);
        v9 = view.findViewById(R.id.view9);
        v10 = view.findViewById(R.id.view10);
        v11 = view.findViewById(R.id.view11);
        v12 = view.findViewById(R.id.view12);

        // Companion views are bound by the same index as their segments.
        xv1 = view.findViewById(R.id.xv1);
        xv2 = view.findViewById(R.id.xv2);
        xv3 = view.findViewById(R.id.xv3);
        xv4 = view.findViewById(R.id.xv4);
        xv5 = view.findViewById(R.id.xv5);
        xv6 = view.findViewById(R.id.xv6);
        xv7 = view.findViewById(R.id.xv7);
        xv8 = view.findViewById(R.id.xv8);
        xv9 = view.findViewById(R.id.xv9);
        xv10 = view.findViewById(R.id.xv10);
        xv11 = view.findViewById(R.id.xv11);
        xv12 = view.findViewById(R.id.xv12);
    }

    /**
     * Shows the first progressTotal segments and markers and removes the rest from layout. For a
     * total N from 1 to 12, entries 1 to N become VISIBLE and N+1 to 12 become GONE. Companions 1
     * to N become INVISIBLE and the rest GONE, so space is reserved only beside shown segments.
     * Any other total, including 0, matches no case and leaves every visibility unchanged.
     */
    private void viewVisibility(int progressTotal) {
        switch (progressTotal) {
            // Total 1 keeps only segment 1 and its marker, and only xv1 keeps its space.
            case 1:
                v1.setVisibility(View.VISIBLE);
                iv1.setVisibility(View.VISIBLE);

                // Each case sets all twelve pairs explicitly, so the result does not depend on
                // what the view showed before.
                v2.setVisibility(View.GONE);
                iv2.setVisibility(View.GONE);

                v3.setVisibility(View.GONE);
                iv3.setVisibility(View.GONE);

                v4.setVisibility(View.GONE);
                iv4.setVisibility(View.GONE);

                v5.setVisibility(View.GONE);
                iv5.setVisibility(View.GONE);

                v6.setVisibility(View.GONE);
                iv6.setVisibility(View.GONE);

                v7.setVisibility(View.GONE);
                iv7.setVisibility(View.GONE);

                v8.setVisibility(View.GONE);
                iv8.setVisibility(View.GONE);

                v9.setVisibility(View.GONE);
                iv9.setVisibility(View.GONE);

                v10.setVisibility(View.GONE);
                iv10.setVisibility(View.GONE);

                v11.setVisibility(View.GONE);
                iv11.setVisibility(View.GONE);

                v12.setVisibility(View.GONE);
                iv12.setVisibility(View.GONE);

                // Companions are set INVISIBLE rather than VISIBLE, so they reserve room without
                // being drawn.
                xv1.setVisibility(View.INVISIBLE);
                xv2.setVisibility(View.GONE);
                xv3.setVisibility(View.GONE);
                xv4.setVisibility(View.GONE);
                xv5.setVisibility(View.GONE);
                xv6.setVisibility(View.GONE);
                xv7.setVisibility(View.GONE);
                xv8.setVisibility(View.GONE);
                xv9.setVisibility(View.GONE);
                xv10.setVisibility(View.GONE);
                xv11.setVisibility(View.GONE);
                xv12.setVisibility(View.GONE);
                break;
            // Each higher case moves exactly one more segment, marker and companion out of GONE.
            case 2:
                v1.setVisibility(View.VISIBLE);
                iv1.setVisibility(View.VISIBLE);
                v2.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.VISIBLE);

                v3.setVisibility(View.GONE);
                iv3.setVisibility(View.GONE);

                v4.setVisibility(View.GONE);
                iv4.setVisibility(View.GONE);

                v5.setVisibility(View.GONE);
                iv5.setVisibility(View.GONE);

                v6.setVisibility(View.GONE);
                iv6.setVisibility(View.GONE);

                v7.setVisibility(View.GONE);
                iv7.setVisibility(View.GONE);

                v8.setVisibility(View.GONE);
                iv8.setVisibility(View.GONE);

                v9.setVisibility(View.GONE);
                iv9.setVisibility(View.GONE);

                v10.setVisibility(View.GONE);
                iv10.setVisibility(View.GONE);

                v11.setVisibility(View.GONE);
                iv11.setVisibility(View.GONE);

                v12.setVisibility(View.GONE);
                iv12.setVisibility(View.GONE);

                xv1.setVisibility(View.INVISIBLE);
                xv2.setVisibility(View.INVISIBLE);
                xv3.setVisibility(View.GONE);
                xv4.setVisibility(View.GONE);
                xv5.setVisibility(View.GONE);
                xv6.setVisibility(View.GONE);
                xv7.setVisibility(View.GONE);
                xv8.setVisibility(View.GONE);
                xv9.setVisibility(View.GONE);
                xv10.setVisibility(View.GONE);
                xv11.setVisibility(View.GONE);
                xv12.setVisibility(View.GONE);
                break;
            case 3:
                v1.setVisibility(View.VISIBLE);
                iv1.setVisibility(View.VISIBLE);
                v2.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.VISIBLE);
                v3.setVisibility(View.VISIBLE);
                iv3.setVisibility(View.VISIBLE);

                v4.setVisibility(View.GONE);
                iv4.setVisibility(View.GONE);

                v5.setVisibility(View.GONE);
                iv5.setVisibility(View.GONE);

                v6.setVisibility(View.GONE);
                iv6.setVisibility(View.GONE);

                v7.setVisibility(View.GONE);
                iv7.setVisibility(View.GONE);

                v8.setVisibility(View.GONE);
                iv8.setVisibility(View.GONE);

                v9.setVisibility(View.GONE);
                iv9.setVisibility(View.GONE);

                v10.setVisibility(View.GONE);
                iv10.setVisibility(View.GONE);

                v11.setVisibility(View.GONE);
                iv11.setVisibility(View.GONE);

                v12.setVisibility(View.GONE);
                iv12.setVisibility(View.GONE);

                xv1.setVisibility(View.INVISIBLE);
                xv2.setVisibility(View.INVISIBLE);
                xv3.setVisibility(View.INVISIBLE);
                xv4.setVisibility(View.GONE);
                xv5.setVisibility(View.GONE);
                xv6.setVisibility(View.GONE);
                xv7.setVisibility(View.GONE);
                xv8.setVisibility(View.GONE);
                xv9.setVisibility(View.GONE);
                xv10.setVisibility(View.GONE);
                xv11.setVisibility(View.GONE);
                xv12.setVisibility(View.GONE);
                break;
            case 4:
                v1.setVisibility(View.VISIBLE);
                iv1.setVisibility(View.VISIBLE);
                v2.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.VISIBLE);
                v3.setVisibility(View.VISIBLE);
                iv3.setVisibility(View.VISIBLE);
                v4.setVisibility(View.VISIBLE);
                iv4.setVisibility(View.VISIBLE);

                v5.setVisibility(View.GONE);
                iv5.setVisibility(View.GONE);

                v6.setVisibility(View.GONE);
                iv6.setVisibility(View.GONE);

                v7.setVisibility(View.GONE);
                iv7.setVisibility(View.GONE);

                v8.setVisibility(View.GONE);
                iv8.setVisibility(View.GONE);

                v9.setVisibility(View.GONE);
                iv9.setVisibility(View.GONE);

                v10.setVisibility(View.GONE);
                iv10.setVisibility(View.GONE);

                v11.setVisibility(View.GONE);
                iv11.setVisibility(View.GONE);

                v12.setVisibility(View.GONE);
                iv12.setVisibility(View.GONE);

                xv1.setVisibility(View.INVISIBLE);
                xv2.setVisibility(View.INVISIBLE);
                xv3.setVisibility(View.INVISIBLE);
                xv4.setVisibility(View.INVISIBLE);
                xv5.setVisibility(View.GONE);
                xv6.setVisibility(View.GONE);
                xv7.setVisibility(View.GONE);
                xv8.setVisibility(View.GONE);
                xv9.setVisibility(View.GONE);
                xv10.setVisibility(View.GONE);
                xv11.setVisibility(View.GONE);
                xv12.setVisibility(View.GONE);

                break;
            // Total 5 shows entries 1 to 5 and removes 6 to 12; companions 1 to 5 are INVISIBLE.
            case 5:
                v1.setVisibility(View.VISIBLE);
                iv1.setVisibility(View.VISIBLE);
                v2.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.VISIBLE);
                v3.setVisibility(View.VISIBLE);
                iv3.setVisibility(View.VISIBLE);
                v4.setVisibility(View.VISIBLE);
                iv4.setVisibility(View.VISIBLE);
                v5.setVisibility(View.VISIBLE);
                iv5.setVisibility(View.VISIBLE);

                v6.setVisibility(View.GONE);
                iv6.setVisibility(View.GONE);

                v7.setVisibility(View.GONE);
                iv7.setVisibility(View.GONE);

                v8.setVisibility(View.GONE);
                iv8.setVisibility(View.GONE);

                v9.setVisibility(View.GONE);
                iv9.setVisibility(View.GONE);

                v10.setVisibility(View.GONE);
                iv10.setVisibility(View.GONE);

                v11.setVisibility(View.GONE);
                iv11.setVisibility(View.GONE);

                v12.setVisibility(View.GONE);
                iv12.setVisibility(View.GONE);

                xv1.setVisibility(View.INVISIBLE);
                xv2.setVisibility(View.INVISIBLE);
                xv3.setVisibility(View.INVISIBLE);
                xv4.setVisibility(View.INVISIBLE);
                xv5.setVisibility(View.INVISIBLE);
                xv6.setVisibility(View.GONE);
                xv7.setVisibility(View.GONE);
                xv8.setVisibility(View.GONE);
                xv9.setVisibility(View.GONE);
                xv10.setVisibility(View.GONE);
                xv11.setVisibility(View.GONE);
                xv12.setVisibility(View.GONE);
                break;
            case 6:
                v1.setVisibility(View.VISIBLE);
                iv1.setVisibility(View.VISIBLE);
                v2.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.VISIBLE);
                v3.setVisibility(View.VISIBLE);
                iv3.setVisibility(View.VISIBLE);
                v4.setVisibility(View.VISIBLE);
                iv4.setVisibility(View.VISIBLE);
                v5.setVisibility(View.VISIBLE);
                iv5.setVisibility(View.VISIBLE);
                v6.setVisibility(View.VISIBLE);
                iv6.setVisibility(View.VISIBLE);

                v7.setVisibility(View.GONE);
                iv7.setVisibility(View.GONE);

                v8.setVisibility(View.GONE);
                iv8.setVisibility(View.GONE);

                v9.setVisibility(View.GONE);
                iv9.setVisibility(View.GONE);

                v10.setVisibility(View.GONE);
                iv10.setVisibility(View.GONE);

                v11.setVisibility(View.GONE);
                iv11.setVisibility(View.GONE);

                v12.setVisibility(View.GONE);
                iv12.setVisibility(View.GONE);

                xv1.setVisibility(View.INVISIBLE);
                xv2.setVisibility(View.INVISIBLE);
                xv3.setVisibility(View.INVISIBLE);
                xv4.setVisibility(View.INVISIBLE);
                xv5.setVisibility(View.INVISIBLE);
                xv6.setVisibility(View.INVISIBLE);
                xv7.setVisibility(View.GONE);
                xv8.setVisibility(View.GONE);
                xv9.setVisibility(View.GONE);
                xv10.setVisibility(View.GONE);
                xv11.setVisibility(View.GONE);
                xv12.setVisibility(View.GONE);
                break;
            case 7:
                v1.setVisibility(View.VISIBLE);
                iv1.setVisibility(View.VISIBLE);
                v2.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.VISIBLE);
                v3.setVisibility(View.VISIBLE);
                iv3.setVisibility(View.VISIBLE);
                v4.setVisibility(View.VISIBLE);
                iv4.setVisibility(View.VISIBLE);
                v5.setVisibility(View.VISIBLE);
                iv5.setVisibility(View.VISIBLE);
                v6.setVisibility(View.VISIBLE);
                iv6.setVisibility(View.VISIBLE);
                v7.setVisibility(View.VISIBLE);
                iv7.setVisibility(View.VISIBLE);

                v8.setVisibility(View.GONE);
                iv8.setVisibility(View.GONE);

                v9.setVisibility(View.GONE);
                iv9.setVisibility(View.GONE);

                v10.setVisibility(View.GONE);
                iv10.setVisibility(View.GONE);

                v11.setVisibility(View.GONE);
                iv11.setVisibility(View.GONE);

                v12.setVisibility(View.GONE);
                iv12.setVisibility(View.GONE);

                xv1.setVisibility(View.INVISIBLE);
                xv2.setVisibility(View.INVISIBLE);
                xv3.setVisibility(View.INVISIBLE);
                xv4.setVisibility(View.INVISIBLE);
                xv5.setVisibility(View.INVISIBLE);
                xv6.setVisibility(View.INVISIBLE);
                xv7.setVisibility(View.INVISIBLE);
                xv8.setVisibility(View.GONE);
                xv9.setVisibility(View.GONE);
                xv10.setVisibility(View.GONE);
                xv11.setVisibility(View.GONE);
                xv12.setVisibility(View.GONE);
                break;
            case 8:
                v1.setVisibility(View.VISIBLE);
                iv1.setVisibility(View.VISIBLE);
                v2.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.VISIBLE);
                v3.setVisibility(View.VISIBLE);
                iv3.setVisibility(View.VISIBLE);
                v4.setVisibility(View.VISIBLE);
                iv4.setVisibility(View.VISIBLE);
                v5.setVisibility(View.VISIBLE);
                iv5.setVisibility(View.VISIBLE);
                v6.setVisibility(View.VISIBLE);
                iv6.setVisibility(View.VISIBLE);
                v7.setVisibility(View.VISIBLE);
                iv7.setVisibility(View.VISIBLE);
                v8.setVisibility(View.VISIBLE);
                iv8.setVisibility(View.VISIBLE);
                v9.setVisibility(View.GONE);
                iv9.setVisibility(View.GONE);

                v10.setVisibility(View.GONE);
                iv10.setVisibility(View.GONE);

                v11.setVisibility(View.GONE);
                iv11.setVisibility(View.GONE);

                v12.setVisibility(View.GONE);
                iv12.setVisibility(View.GONE);

                xv1.setVisibility(View.INVISIBLE);
                xv2.setVisibility(View.INVISIBLE);
                xv3.setVisibility(View.INVISIBLE);
                xv4.setVisibility(View.INVISIBLE);
                xv5.setVisibility(View.INVISIBLE);
                xv6.setVisibility(View.INVISIBLE);
                xv7.setVisibility(View.INVISIBLE);
                xv8.setVisibility(View.INVISIBLE);
                xv9.setVisibility(View.GONE);
                xv10.setVisibility(View.GONE);
                xv11.setVisibility(View.GONE);
                xv12.setVisibility(View.GONE);
                break;
            case 9:
                v1.setVisibility(View.VISIBLE);
                iv1.setVisibility(View.VISIBLE);
                v2.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.VISIBLE);
                v3.setVisibility(View.VISIBLE);
                iv3.setVisibility(View.VISIBLE);
                v4.setVisibility(View.VISIBLE);
                iv4.setVisibility(View.VISIBLE);
                v5.setVisibility(View.VISIBLE);
                iv5.setVisibility(View.VISIBLE);
                v6.setVisibility(View.VISIBLE);
                iv6.setVisibility(View.VISIBLE);
                v7.setVisibility(View.VISIBLE);
                iv7.setVisibility(View.VISIBLE);
                v8.setVisibility(View.VISIBLE);
                iv8.setVisibility(View.VISIBLE);
                v9.setVisibility(View.VISIBLE);
                iv9.setVisibility(View.VISIBLE);
                v10.setVisibility(View.GONE);
                iv10.setVisibility(View.GONE);

                v11.setVisibility(View.GONE);
                iv11.setVisibility(View.GONE);

                v12.setVisibility(View.GONE);
                iv12.setVisibility(View.GONE);

                xv1.setVisibility(View.INVISIBLE);
                xv2.setVisibility(View.INVISIBLE);
                xv3.setVisibility(View.INVISIBLE);
                xv4.setVisibility(View.INVISIBLE);
                xv5.setVisibility(View.INVISIBLE);
                xv6.setVisibility(View.INVISIBLE);
                xv7.setVisibility(View.INVISIBLE);
                xv8.setVisibility(View.INVISIBLE);
                xv9.setVisibility(View.INVISIBLE);
                xv10.setVisibility(View.GONE);
                xv11.setVisibility(View.GONE);
                xv12.setVisibility(View.GONE);
                break;
            // Total 10 shows segments 1 to 10; only pairs 11 and 12 and their companions are GONE.
            case 10:
                v1.setVisibility(View.VISIBLE);
                iv1.setVisibility(View.VISIBLE);
                v2.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.VISIBLE);
                v3.setVisibility(View.VISIBLE);
                iv3.setVisibility(View.VISIBLE);
                v4.setVisibility(View.VISIBLE);
                iv4.setVisibility(View.VISIBLE);
                v5.setVisibility(View.VISIBLE);
                iv5.setVisibility(View.VISIBLE);
                v6.setVisibility(View.VISIBLE);
                iv6.setVisibility(View.VISIBLE);
                v7.setVisibility(View.VISIBLE);
                iv7.setVisibility(View.VISIBLE);
                v8.setVisibility(View.VISIBLE);
                iv8.setVisibility(View.VISIBLE);
                v9.setVisibility(View.VISIBLE);
                iv9.setVisibility(View.VISIBLE);
                v10.setVisibility(View.VISIBLE);
                iv10.setVisibility(View.VISIBLE);
                v11.setVisibility(View.GONE);
                iv11.setVisibility(View.GONE);


                v12.setVisibility(View.GONE);
                iv12.setVisibility(View.GONE);

                xv1.setVisibility(View.INVISIBLE);
                xv2.setVisibility(View.INVISIBLE);
                xv3.setVisibility(View.INVISIBLE);
                xv4.setVisibility(View.INVISIBLE);
                xv5.setVisibility(View.INVISIBLE);
                xv6.setVisibility(View.INVISIBLE);
                xv7.setVisibility(View.INVISIBLE);
                xv8.setVisibility(View.INVISIBLE);
                xv9.setVisibility(View.INVISIBLE);
                xv10.setVisibility(View.INVISIBLE);
                xv11.setVisibility(View.GONE);
                xv12.setVisibility(View.GONE);
                break;
            case 11:
                v1.setVisibility(View.VISIBLE);
                iv1.setVisibility(View.VISIBLE);
                v2.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.VISIBLE);
                v3.setVisibility(View.VISIBLE);
                iv3.setVisibility(View.VISIBLE);
                v4.setVisibility(View.VISIBLE);
                iv4.setVisibility(View.VISIBLE);
                v5.setVisibility(View.VISIBLE);
                iv5.setVisibility(View.VISIBLE);
                v6.setVisibility(View.VISIBLE);
                iv6.setVisibility(View.VISIBLE);
                v7.setVisibility(View.VISIBLE);
                iv7.setVisibility(View.VISIBLE);
                v8.setVisibility(View.VISIBLE);
                iv8.setVisibility(View.VISIBLE);
                v9.setVisibility(View.VISIBLE);
                iv9.setVisibility(View.VISIBLE);
                v10.setVisibility(View.VISIBLE);
                iv10.setVisibility(View.VISIBLE);
                v11.setVisibility(View.VISIBLE);
                iv11.setVisibility(View.VISIBLE);
                // Total 11 leaves a single removed segment, the twelfth.
                v12.setVisibility(View.GONE);
                iv12.setVisibility(View.GONE);

                xv1.setVisibility(View.INVISIBLE);
                xv2.setVisibility(View.INVISIBLE);
                xv3.setVisibility(View.INVISIBLE);
                xv4.setVisibility(View.INVISIBLE);
                xv5.setVisibility(View.INVISIBLE);
                xv6.setVisibility(View.INVISIBLE);
                xv7.setVisibility(View.INVISIBLE);
                xv8.setVisibility(View.INVISIBLE);
                xv9.setVisibility(View.INVISIBLE);
                xv10.setVisibility(View.INVISIBLE);
                xv11.setVisibility(View.INVISIBLE);
                xv12.setVisibility(View.GONE);
                break;
            // This is the largest total handled: all twelve segments and markers are visible and
            // every companion is INVISIBLE. There is no default branch, so a total above 12
            // changes nothing.
            case 12:
                v1.setVisibility(View.VISIBLE);
                iv1.setVisibility(View.VISIBLE);
                v2.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.VISIBLE);
                v3.setVisibility(View.VISIBLE);
                iv3.setVisibility(View.VISIBLE);
                v4.setVisibility(View.VISIBLE);
                iv4.setVisibility(View.VISIBLE);
                v5.setVisibility(View.VISIBLE);
                iv5.setVisibility(View.VISIBLE);
                v6.setVisibility(View.VISIBLE);
                iv6.setVisibility(View.VISIBLE);
                v7.setVisibility(View.VISIBLE);
                iv7.setVisibility(View.VISIBLE);
                v8.setVisibility(View.VISIBLE);
                iv8.setVisibility(View.VISIBLE);
                v9.setVisibility(View.VISIBLE);
                iv9.setVisibility(View.VISIBLE);
                v10.setVisibility(View.VISIBLE);
                iv10.setVisibility(View.VISIBLE);
                v11.setVisibility(View.VISIBLE);
                iv11.setVisibility(View.VISIBLE);
                v12.setVisibility(View.VISIBLE);
                iv12.setVisibility(View.VISIBLE);

                // No companion is GONE at the maximum total, so all twelve reserve space in the
                // row.
                xv1.setVisibility(View.INVISIBLE);
                xv2.setVisibility(View.INVISIBLE);
                xv3.setVisibility(View.INVISIBLE);
                xv4.setVisibility(View.INVISIBLE);
                xv5.setVisibility(View.INVISIBLE);
                xv6.setVisibility(View.INVISIBLE);
                xv7.setVisibility(View.INVISIBLE);
                xv8.setVisibility(View.INVISIBLE);
                xv9.setVisibility(View.INVISIBLE);
                xv10.setVisibility(View.INVISIBLE);
                xv11.setVisibility(View.INVISIBLE);
                xv12.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
