/*
 * TextView whose three constructors each call init after the superclass setup, giving every
 * instance the gothic_font typeface from the app's assets rather than the Roboto one.
 */
package com.syberia.crownitviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.syberia.utils.StaticData;

public class CrownitTextViewGotic extends TextView {
	
	public CrownitTextViewGotic(Context context) {
		super(context);
		init();
	}

	public CrownitTextViewGotic(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CrownitTextViewGotic(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Applies the Gothic font, except in the layout editor.
	 */
	private void init() {
		try {
			if (!isInEditMode()) {
				setTypeface(Typeface.createFromAsset(getContext()
						.getAssets(), StaticData.gothic_font));
			}
		} catch (Exception e) {
			// If loading the font asset throws, the stack trace is printed and the text view keeps
			// its default typeface.
			e.printStackTrace();
		}
	}
}
