/*
 * Builds a rounded background with a coloured drop shadow for a view. Resource ids are turned into
 * pixels and colours, and a ShapeDrawable is padded and given a shadow layer whose vertical offset
 * follows the gravity argument. The view is switched to a software layer, and the shape is wrapped
 * in a LayerDrawable inset to leave room for the shadow.
 */
package com.syberia.crownit.util;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.core.content.ContextCompat;

public class ViewUtils {


    public static Drawable generateBackgroundWithShadow(View view, @ColorRes int backgroundColor,
                                                        @DimenRes int cornerRadius, @ColorRes int shadowColor,
                                                        @DimenRes int elevation, int gravity) {
        // getDimension returns pixels for the current density, and all eight corner radii use this
        // value.
        float cornerRadiusValue = view.getContext()
                .getResources()
                .getDimension(cornerRadius);
        // Truncated to whole pixels, so the divisions by three below are integer divisions.
        int elevationValue = (int) view.getContext()
                .getResources()
                .getDimension(elevation);

        int shadowColorValue = ContextCompat.getColor(view.getContext(), shadowColor);
        int fillColorValue = ContextCompat.getColor(view.getContext(), backgroundColor);

        float[] outerRadius = new float[]{cornerRadiusValue, cornerRadiusValue,
                cornerRadiusValue, cornerRadiusValue,
                cornerRadiusValue, cornerRadiusValue,
                cornerRadiusValue, cornerRadiusValue};

        //Shadow
        Paint shadowPaint = new Paint();
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setShadowLayer(cornerRadiusValue, 0, 0, 0);

        Rect rect = new Rect();
        rect.left = elevationValue;
        rect.right = elevationValue;

        //Align shadow with gravity value
        int shadowOffset;
        // Example with an elevation of 6 px: TOP gives 12 of padding above, 6 below and an offset
        // of -2; BOTTOM gives 6 above, 12 below and an offset of 2; CENTER gives 6 all round and
        // no offset. Any other gravity takes the BOTTOM case.
        switch (gravity) {
            case Gravity.CENTER:
                rect.top = elevationValue;
                rect.bottom = elevationValue;
                shadowOffset = 0;
                break;
            case Gravity.TOP:
                rect.top = elevationValue * 2;
                rect.bottom = elevationValue;
                shadowOffset = - elevationValue / 3;
                break;
            default:
            case Gravity.BOTTOM:
                rect.top = elevationValue;
                rect.bottom = elevationValue * 2;
                shadowOffset = elevationValue / 3;
                break;
        }

        ShapeDrawable tempBackground = new ShapeDrawable();
        tempBackground.setPadding(rect);
        tempBackground.getPaint()
                      .setColor(fillColorValue);
        tempBackground.getPaint()
                      .setShadowLayer(cornerRadiusValue / 3, 0,
                              shadowOffset, shadowColorValue);


        // Draws the whole view, not only this background, in a software layer so that the paint's
        // shadow layer is rendered.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, tempBackground.getPaint());
        tempBackground.setShape(new RoundRectShape(outerRadius, null, null));

        //Finish
        Drawable[] drawables = new Drawable[]{tempBackground};
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        // The inset is the same for every gravity: the elevation at left and right and twice the
        // elevation at top and bottom, for example 6, 12, 6, 12 px for an elevation of 6.
        layerDrawable.setLayerInset(0, elevationValue, elevationValue * 2,
                elevationValue, elevationValue * 2);

        return layerDrawable;
    }
}
