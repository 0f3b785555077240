/*
 * Restores the slots already finished for a winning spin, then starts the timed animation for the
 * rest. It writes each completed slot's winning digit straight into its text view. It records one
 * "S" per slot in a list whose size later serves as the index of the slot now spinning. It hands
 * that list and an empty step counter to a SpinStepRunnable, posted on a fresh Handler after one
 * second.
 */
package com.syberia.crownit;

import android.os.Handler;

import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CrashlyticsHelper;

import java.util.ArrayList;
import java.util.List;

class SpinSlotsRunnable implements Runnable {
    final LotteryActivity activity;
    final int[] winNumbers;
    /**
     * Count of leading slots already shown; above eight nothing is done, and at eight the slots
     * are restored but none is left to spin.
     */
    final int slotsCompleted;
    final long timeForSpin;

    public SpinSlotsRunnable(LotteryActivity parent, int[] winNumbers, int slotsCompleted, long timeForSpin) {
        this.activity = parent;
        this.winNumbers = winNumbers;
        this.slotsCompleted = slotsCompleted;
        this.timeForSpin = timeForSpin;
    }

    @Override
    public void run() {
        LotteryActivity.invokeResetSlotMachineForWinningSpin(this.activity, this.winNumbers, this.slotsCompleted);
        final List slotPos = new ArrayList();
        final ArrayList spinCount = new ArrayList();
        int length = this.slotsCompleted;
        if (length > 8) {
            return;
        } else {
            int i = 0;
            while (i < length) {
                try {
                    // Added before the view lookup, so the list size still matches the slot count
                    // even if this slot throws.
                    slotPos.add("S");
                    CrownitTextView slot = activity.findViewById(activity.arr_textviews_id[i]);
                    int zeroedWinningNumber = winNumbers[i];
                    // 10 is shown as an empty slot
                    if (zeroedWinningNumber == 10) {
                        LotteryActivity.runTicketMatcher(activity, i, "", slot, zeroedWinningNumber);
                    } else {
                        LotteryActivity.runTicketMatcher(activity, i, "" + zeroedWinningNumber, slot, winNumbers[i]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                } finally {
                    i++;
                }
            }
            // Eight restored slots leave none to spin.
            if (length == 8) {
                return;
            }
            // Cleared so the step runnable does not stop on its first run.
            activity.killRunnable = false;
            LotteryActivity.setHandler(activity, new Handler());
            LotteryActivity.setRunnable(activity, new SpinStepRunnable(this, slotPos, spinCount));

            LotteryActivity.getHandler(activity).postDelayed(LotteryActivity.getRunnable(activity), 1000);
        }
    }
}
