/*
 * RadioButton whose three constructors each finish with init, so the button gets a typeface loaded
 * from the app's assets however it is created, in code or from XML.
 */
package com.syberia.crownitviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.syberia.utils.StaticData;

public class CrownitRadioButton extends RadioButton {
	
	public CrownitRadioButton(Context context) {
		super(context);
		init();
	}

	public CrownitRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CrownitRadioButton(Context context, AttributeSet attrs, int defStyle) {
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
			// If the font asset cannot be loaded, the exception is printed and swallowed, and the
			// radio button keeps its default typeface.
			e.printStackTrace();
		}
	}
}
