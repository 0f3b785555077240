/*
 * Checks a tambola ticket's cells against claim rules, reading only each cell's value, crossed
 * flag and winning flag. A cell whose value is 0 counts as empty and is skipped by most rules.
 * isCrossedContainsNotValid finds a crossed cell that is not winning, while isPrizeValidated picks
 * one rule by prizeType and returns whether the ticket meets it. Neither method changes the
 * ticket, and neither reads the Context given to the constructor.
 */
package com.syberia.helpers;

import android.content.Context;

import com.syberia.models.TambolaNumberModel;
import com.syberia.models.TambolaTicketModel;

import java.util.ArrayList;
import java.util.List;

public class TambolaTicketValidationHelper {

    Context context;
    public TambolaTicketValidationHelper(Context context){
        this.context = context;
    }

    /**
     * Returns true as soon as one cell is crossed but not winning, so a single wrong mark flags
     * the ticket; an empty number list returns false. Example: cells (crossed, winning) = (yes,
     * yes), (yes, no) return true at the second cell.
     */
    public boolean isCrossedContainsNotValid(TambolaTicketModel tambolaTicketModel){
        for(int i = 0; i < tambolaTicketModel.getTicketNumbers().size(); i++){
            if((tambolaTicketModel.getTicketNumbers().get(i).isCrossed()) && (!tambolaTicketModel.getTicketNumbers().get(i).isWinning()))
                return true;
        }
        return false;
    }
    // The ticket holds 27 cells in three rows of nine: indices 0-8, 9-17 and 18-26.
    public boolean isPrizeValidated(TambolaTicketModel tambolaTicket, int prizeType) {
        // Every case assigns this, so its starting value never reaches the return; the default
        // branch makes any unlisted prizeType pass.
        boolean isPrizeValidated = false;
        switch (prizeType) {
            // Counts crossed cells whether or not they are winning and passes at four or more,
            // e.g. three crossed cells give false and four give true.
            case -1:
                int count = 0;
                for (int i = 0; i < tambolaTicket.getTicketNumbers().size(); i++) {
                    if (tambolaTicket.getTicketNumbers().get(i).isCrossed())
                        count = count + 1;
                }
                if (count >= 4)
                    isPrizeValidated = true;
                else
                    isPrizeValidated = false;
                break;
            // Unlike case -1, only cells both crossed and winning count, and the threshold is
            // five: four such cells plus any number of crossed non-winning ones still fail.
            case 1:
                int sizeofCc1 = 0;
                for (int i = 0; i < tambolaTicket.getTicketNumbers().size(); i++) {
                    if (tambolaTicket.getTicketNumbers().get(i).isCrossed() && tambolaTicket.getTicketNumbers().get(i).isWinning())
                        sizeofCc1 = sizeofCc1 + 1;
                }
                if (sizeofCc1 >= 5)
                    isPrizeValidated = true;
                else
                    isPrizeValidated = false;
                break;
            // Starts true and fails on the first numbered cell in indices 0-8 that is not both
            // crossed and winning, so empty cells never block it. Indexing is fixed, so this case
            // needs at least 9 cells, and cases 3 and 4 need 18 and 27.
            case 2:
                isPrizeValidated = true;
                for (int i = 0; i < 9; i++) {
                    if (tambolaTicket.getTicketNumbers().get(i).getValue() != 0 && (!tambolaTicket.getTicketNumbers().get(i).isCrossed() || !tambolaTicket.getTicketNumbers().get(i).isWinning())) {
                        isPrizeValidated = false;
                        break;
                    }
                }
                break;
            // Same test as case 2, applied to indices 9-17.
            case 3:
                isPrizeValidated = true;
                for (int i = 9; i < 18; i++) {
                    if (tambolaTicket.getTicketNumbers().get(i).getValue() != 0 && (!tambolaTicket.getTicketNumbers().get(i).isCrossed() || !tambolaTicket.getTicketNumbers().get(i).isWinning())) {
                        isPrizeValidated = false;
                        break;
                    }
                }
                break;
            // Same test, applied to indices 18-26.
            case 4:
                isPrizeValidated = true;
                for (int i = 18; i < 27; i++) {
                    if (tambolaTicket.getTicketNumbers().get(i).getValue() != 0 && (!tambolaTicket.getTicketNumbers().get(i).isCrossed() || !tambolaTicket.getTicketNumbers().get(i).isWinning())) {
                        isPrizeValidated = false;
                        break;
                    }
                }
                break;
            // Collects each row's numbered cells in ticket order; any index past 26 falls into the
            // last branch and joins cc3.
            case 5:
                List<TambolaNumberModel> cc1 = new ArrayList<>();
                List<TambolaNumberModel> cc2 = new ArrayList<>();
                List<TambolaNumberModel> cc3 = new ArrayList<>();
                for (int i = 0; i < tambolaTicket.getTicketNumbers().size(); i++) {
                    if (i < 9 && tambolaTicket.getTicketNumbers().get(i).getValue() != 0) {
                        cc1.add(tambolaTicket.getTicketNumbers().get(i));

                    } else if (i >= 9 && i < 18) {
                        if (tambolaTicket.getTicketNumbers().get(i).getValue() != 0) {
                            cc2.add(tambolaTicket.getTicketNumbers().get(i));

                        }

                    } else {
                        if (tambolaTicket.getTicketNumbers().get(i).getValue() != 0) {
                            cc3.add(tambolaTicket.getTicketNumbers().get(i));

                        }
                    }
                }
                // Passes only if the first and last numbered cells of every row are crossed and winning. Each
                // row must hold at least one numbered cell, or get(0) fails.
                if (cc1.get(0).isWinning() && cc2.get(0).isWinning() && cc3.get(0).isWinning() && cc1.get(0).isCrossed() && cc2.get(0).isCrossed() && cc3.get(0).isCrossed() && cc1.get(cc1.size() - 1).isWinning() && cc2.get(cc2.size() - 1).isWinning() && cc3.get(cc3.size() - 1).isWinning() && cc1.get(cc1.size() - 1).isCrossed() && cc2.get(cc2.size() - 1).isCrossed() && cc3.get(cc3.size() - 1).isCrossed())
                    isPrizeValidated = true;
                else
                    isPrizeValidated = false;
                break;
            // Every numbered cell with a value of 45 or below must be crossed and winning; higher
            // values are ignored, so an unmarked 46 still passes.
            case 6:
                isPrizeValidated = true;
                for (int i = 0; i < tambolaTicket.getTicketNumbers().size(); i++) {
                    if (tambolaTicket.getTicketNumbers().get(i).getValue() != 0 && tambolaTicket.getTicketNumbers().get(i).getValue() <= 45 && (!tambolaTicket.getTicketNumbers().get(i).isCrossed() || !tambolaTicket.getTicketNumbers().get(i).isWinning())) {
                        isPrizeValidated = false;
                        break;
                    }
                }
                break;
            // Mirror of case 6 for values above 45, so a cell holding exactly 45 is ignored here.
            case 7:
                isPrizeValidated = true;
                for (int i = 0; i < tambolaTicket.getTicketNumbers().size(); i++) {
                    if (tambolaTicket.getTicketNumbers().get(i).getValue() != 0 && tambolaTicket.getTicketNumbers().get(i).getValue() > 45 && (!tambolaTicket.getTicketNumbers().get(i).isCrossed() || !tambolaTicket.getTicketNumbers().get(i).isWinning())) {
                        isPrizeValidated = false;
                        break;
                    }
                }
                break;
            // Value % 2 != 0 selects odd values: each odd numbered cell must be crossed and
            // winning, and even ones are ignored.
            case 8:
                isPrizeValidated = true;
                for (int i = 0; i < tambolaTicket.getTicketNumbers().size(); i++) {
                    if (tambolaTicket.getTicketNumbers().get(i).getValue() != 0 && (tambolaTicket.getTicketNumbers().get(i).getValue() % 2 != 0) && (!tambolaTicket.getTicketNumbers().get(i).isCrossed() || !tambolaTicket.getTicketNumbers().get(i).isWinning())) {
                        isPrizeValidated = false;
                        break;
                    }
                }
                break;
            // Mirror of case 8, testing only even values.
            case 9:
                isPrizeValidated = true;
                for (int i = 0; i < tambolaTicket.getTicketNumbers().size(); i++) {
                    if (tambolaTicket.getTicketNumbers().get(i).getValue() != 0 && (tambolaTicket.getTicketNumbers().get(i).getValue() % 2 == 0) && (!tambolaTicket.getTicketNumbers().get(i).isCrossed() || !tambolaTicket.getTicketNumbers().get(i).isWinning())) {
                        isPrizeValidated = false;
                        break;
                    }
                }
                break;
            // Strictest rule: every numbered cell on the ticket must be crossed and winning.
            case 10:
                isPrizeValidated = true;
                for (int i = 0; i < tambolaTicket.getTicketNumbers().size(); i++) {
                    if (tambolaTicket.getTicketNumbers().get(i).getValue() != 0 && (!tambolaTicket.getTicketNumbers().get(i).isCrossed() || !tambolaTicket.getTicketNumbers().get(i).isWinning())) {
                        isPrizeValidated = false;
                        break;
                    }
                }
                break;
            // Any prizeType not listed above passes without looking at the ticket.
            default:
                isPrizeValidated = true;
                break;
        }
        return isPrizeValidated;
    }
}
