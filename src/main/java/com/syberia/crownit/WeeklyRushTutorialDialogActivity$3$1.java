package com.syberia.crownit;

import android.view.View;

import com.syberia.crownitviews.CrownitTextView;

import java.util.List;

class WeeklyRushTutorialDialogActivity$3$1 implements Runnable {
	final WeeklyRushTutorialDialogActivity$3 this$2;
	final List val$slotPos;
	final List val$sCont;

	public WeeklyRushTutorialDialogActivity$3$1(WeeklyRushTutorialDialogActivity$3 p1, List p2, List p3) {
		this.this$2 = p1;
		this.val$slotPos = p2;
		this.val$sCont = p3;
	}

	public void run() {
		if (this.this$2.outer.killRunnable) {
			return;
		}
		final CrownitTextView textView_Slot1 = (CrownitTextView) this.this$2.outer.findViewById(this.this$2.outer.arr_textviews_id[this.val$slotPos
				.size()]);
		textView_Slot1.setVisibility(View.VISIBLE);
		CrownitTextView textView_Slot_dash = (CrownitTextView) this.this$2.outer
				.findViewById(this.this$2.outer.arr_dash_textviews_id[this.val$slotPos.size()]);
		textView_Slot_dash.setVisibility(View.GONE);
		if (WeeklyRushTutorialDialogActivity.isFastSpin(this.this$2.outer)) {
			if (this.val$sCont.size() == 0) {
				int winNumber = this.this$2.winNumber[this.val$slotPos.size()];
				WeeklyRushTutorialDialogActivity.resetSlotAt(this.this$2.outer, winNumber, this.val$slotPos
						.size());
				String slotText = textView_Slot1.getText().toString();
			}

			long timeForSpin = (long) ((double) this.this$2.timeForSpin / 2.5);
			int totalSpin = (int) (11 * (timeForSpin / 1000) - 1);
			long delay = timeForSpin / (totalSpin * 2);
			this.this$2.outer.SpinNextNumber(textView_Slot1, delay, false, this.val$slotPos.size(), 999,
					this.this$2.winNumber);
			this.val$sCont.add("c");

			if (this.val$sCont.size() > totalSpin) {
				this.val$sCont.clear();
				WeeklyRushTutorialDialogActivity.setIsFastSpin(this.this$2.outer, false);
				WeeklyRushTutorialDialogActivity.getHandler(this.this$2.outer).postDelayed(WeeklyRushTutorialDialogActivity
						.getRunnable(this.this$2.outer), delay * 2 + 50);
			}
			else {
				WeeklyRushTutorialDialogActivity.getHandler(this.this$2.outer).postDelayed(WeeklyRushTutorialDialogActivity
						.getRunnable(this.this$2.outer), delay * 2 + 50);
			}

		}
		else {
			long timeForSpin = 0;

			int cnt = this.val$sCont.size();
			switch (cnt) {
				case 0:
					timeForSpin = this.this$2.timeForSpin / 18;
					this.this$2.outer.SpinNextNumber(textView_Slot1, timeForSpin / 2, false, this.val$slotPos.size(), 999,
							this.this$2.winNumber);
					break;

				case 1:
					timeForSpin = this.this$2.timeForSpin / 15;
					this.this$2.outer.SpinNextNumber(textView_Slot1, timeForSpin / 2, false, this.val$slotPos.size(), 999,
							this.this$2.winNumber);
					break;

				case 2:
					timeForSpin = this.this$2.timeForSpin / 12;
					int winNumber = this.this$2.winNumber[this.val$slotPos.size()];
					this.this$2.outer.SpinNextNumber(textView_Slot1, timeForSpin / 2, true, this.val$slotPos.size(),
							winNumber, this.this$2.winNumber);
					break;

			}

			this.val$sCont.add("c");

			if (this.val$sCont.size() > 2) {
				this.val$slotPos.add("S");
				this.val$sCont.clear();
				WeeklyRushTutorialDialogActivity.setIsFastSpin(this.this$2.outer, true);
				if (this.val$slotPos.size() < 8) {
					WeeklyRushTutorialDialogActivity.getHandler(this.this$2.outer).postDelayed(WeeklyRushTutorialDialogActivity
							.getRunnable(this.this$2.outer), timeForSpin + 50);
				}
			}
			else {
				WeeklyRushTutorialDialogActivity.getHandler(this.this$2.outer).postDelayed(WeeklyRushTutorialDialogActivity
						.getRunnable(this.this$2.outer), timeForSpin + 50);
			}

		}


	}
}
