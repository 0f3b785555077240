package com.syberia.crownitviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.syberia.utils.StaticData;

/**
 * The constructors only call super, so the text keeps the typeface from XML or the theme.
 */
public class CrownitTextView extends TextView {
	
	public CrownitTextView(Context context) {
		super(context);
	}

	public CrownitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CrownitTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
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
			// A missing font asset is printed and otherwise ignored, leaving the current typeface.
			e.printStackTrace();
		}
	}
}
