/*
 * TextView whose three constructors each call init after the superclass setup, so code-built and
 * inflated instances both get a typeface loaded from the app's assets.
 */
package com.syberia.crownitviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.syberia.utils.StaticData;

public class CrownitTextView extends TextView {
	
	public CrownitTextView(Context context) {
		super(context);
		init();
	}

	public CrownitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CrownitTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Applies the Roboto regular font, except in the layout editor.
	 */
	private void init() {
		try {
			if (!isInEditMode()) {
				setTypeface(Typeface.createFromAsset(getContext()
						.getAssets(), StaticData.roboto_regular_font));
			}
		} catch (Exception e) {
			// A failure while creating the font from assets is printed and swallowed, and the text
			// view keeps its default typeface.
			e.printStackTrace();
		}
	}
}
