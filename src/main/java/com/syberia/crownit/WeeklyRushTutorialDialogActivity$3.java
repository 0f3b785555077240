package com.syberia.crownit;

import android.os.Handler;

import com.syberia.crownitviews.CrownitTextView;

import java.util.ArrayList;
import java.util.List;

class WeeklyRushTutorialDialogActivity$3 implements Runnable {
	final WeeklyRushTutorialDialogActivity outer;
	final int[] winNumber;
	final int numSlotsCompleted;
	final long timeForSpin;
	public WeeklyRushTutorialDialogActivity$3(WeeklyRushTutorialDialogActivity outer, int[] winNumber, int numSlotsCompleted, long timeForSpin) {
		this.outer = outer;
		this.winNumber = winNumber;
		this.numSlotsCompleted = numSlotsCompleted;
		this.timeForSpin = timeForSpin;
	}

	public void run() {
		WeeklyRushTutorialDialogActivity.resetSlotMachineForWinner(this.outer, this.winNumber, this.numSlotsCompleted);
		final List slotPos = new ArrayList();
		final ArrayList sCont = new ArrayList();

		if (this.numSlotsCompleted > 8) {
			return;
		}

		for (int i = 0; i < this.numSlotsCompleted; ++i) {
			slotPos.add("S");
			CrownitTextView textView_Slot1 = (CrownitTextView) this.outer.findViewById(this.outer.arr_textviews_id[i]);
			if (winNumber[i] == 10) {
				WeeklyRushTutorialDialogActivity.setSlotText(this.outer, i, "", textView_Slot1, winNumber[i]);
			}
			else {
				WeeklyRushTutorialDialogActivity
						.setSlotText(this.outer, i, winNumber[i] + "", textView_Slot1, winNumber[i]);
			}
		}
		this.outer.killRunnable = false;
		WeeklyRushTutorialDialogActivity.setHandler(this.outer, new Handler());
		WeeklyRushTutorialDialogActivity.setRunnable(this.outer, new WeeklyRushTutorialDialogActivity$3$1(this, slotPos, sCont));
		WeeklyRushTutorialDialogActivity.getHandler(this.outer).postDelayed(WeeklyRushTutorialDialogActivity.getRunnable
				(this.outer), 1000);

	}
}
