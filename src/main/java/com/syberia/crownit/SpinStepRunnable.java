/*
 * Animates one slot at a time by reposting itself through the activity's handler, using the shared
 * slot list's size as the current slot index and the step list's size as the step count. Each slot
 * runs a fast phase of short spins with no target, then a slow phase of three longer spins, the
 * last of which lands on the winning digit. Finishing a slot grows the slot list, resets the
 * counter and turns fast mode back on. Reposting stops after the eighth slot or once the
 * activity's kill flag is set.
 */
package com.syberia.crownit;

import android.view.View;

import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CrashlyticsHelper;

import java.util.List;

class SpinStepRunnable implements Runnable {
    final SpinSlotsRunnable parent;
    final List slotPos;
    final List spinCount;

    public SpinStepRunnable(SpinSlotsRunnable parent, List slotPos, List spinCount) {
        this.parent = parent;
        this.slotPos = slotPos;
        this.spinCount = spinCount;
    }

    @Override
    public void run() {
        if (parent.activity.killRunnable) {
            return;
        }
        CrownitTextView slot = null;
        final int number;
        final long halfStepTime;
        int slowDownRadius;

        try {
            slot = parent.activity.findViewById(parent.activity.arr_textviews_id[slotPos.size()]);
            slot.setVisibility(View.VISIBLE);
            parent.activity.findViewById(parent.activity.arr_dash_textviews_id[slotPos.size()]).setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
            return;
        }
        if (LotteryActivity.getFastSpin(parent.activity)) {
            // Only on the first fast step of a slot is the slot reset to its winning number.
            if (spinCount.size() == 0) {
                number = parent.winNumbers[slotPos.size()];
                LotteryActivity.invokeResetSlot(parent.activity, number, slotPos.size());
                slot.getText().toString();
            }

            final long fastSpinTime = (long) (((double) this.parent.timeForSpin / 2.5D));
            final int DigitsPerSecond = 11;
            // Example: timeForSpin 5000 gives fastSpinTime 2000, fastStepLimit 2*11-1 = 21 and
            // halfStepTime 2000/42 = 47 ms; whole seconds are truncated first, so any fastSpinTime
            // under 1000 ms falls back to one step.
            final int fastStepLimit = Math.max(1, (int) ((fastSpinTime / 1000L) * DigitsPerSecond - 1L));
            halfStepTime = fastSpinTime / (fastStepLimit * 2);
            this.parent.activity.SpinNextNumber(slot, halfStepTime, false, slotPos.size(), 999, this.parent.winNumbers);
            spinCount.add("c");

            // The counter runs to fastStepLimit + 1 steps before slow mode takes over; both paths
            // wait two half-steps plus 50 ms.
            if (spinCount.size() > fastStepLimit) {
                spinCount.clear();
                LotteryActivity.setFastSpin(parent.activity, false);
                LotteryActivity.getHandler(parent.activity).postDelayed(LotteryActivity.getRunnable(parent.activity), (halfStepTime * 2) + 50);
            } else {
                LotteryActivity.getHandler(parent.activity).postDelayed(LotteryActivity.getRunnable(parent.activity), (halfStepTime * 2) + 50);
            }
        } else {
            slowDownRadius = spinCount.size();
            final long time;

            // The three slow steps take timeForSpin/18, /15 and /12, e.g. 277, 333 and 416 ms for
            // 5000; only the third passes true and the winning digit, so the slot stops on it.
            switch (slowDownRadius) {
                case 0:
                    time = this.parent.timeForSpin / 18L;
                    halfStepTime = time / 2;
                    this.parent.activity.SpinNextNumber(slot, halfStepTime, false, slotPos.size(), 999, this.parent.winNumbers);
                    break;
                case 1:
                    time = this.parent.timeForSpin / 15L;
                    halfStepTime = time / 2;
                    this.parent.activity.SpinNextNumber(slot, halfStepTime, false, slotPos.size(), 999, this.parent.winNumbers);
                    break;
                case 2:
                    time = this.parent.timeForSpin / 12L;
                    halfStepTime = time / 2;
                    final int zeroedWinningNumber = this.parent.winNumbers[slotPos.size()];
                    this.parent.activity.SpinNextNumber(slot, halfStepTime, true, slotPos.size(), zeroedWinningNumber, this.parent.winNumbers);
                    break;
                default:
                    time = 0;
            }

            spinCount.add("c");

            if (spinCount.size() > 2) {
                slotPos.add("S");
                spinCount.clear();
                LotteryActivity.setFastSpin(parent.activity, true);
                // After the eighth slot no further step is posted, which ends the animation.
                if (this.slotPos.size() < 8) {
                    LotteryActivity.getHandler(parent.activity).postDelayed(LotteryActivity.getRunnable(parent.activity), time + 50);
                }
            } else {
                LotteryActivity.getHandler(parent.activity).postDelayed(LotteryActivity.getRunnable(parent.activity), time + 50);
            }
        }
    }
}
