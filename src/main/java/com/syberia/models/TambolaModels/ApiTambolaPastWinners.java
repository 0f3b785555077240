/*
 * Describes a past-winners response. GetPastWinners is the only BaseModel subtype and holds a
 * TableWinnersDetails. That object fans out into header and id strings, empty-state texts,
 * full-house entries, a list of past games, share entries and three winner tabs. Each tab is a
 * list of TableWinnerData that pairs user ids and names with a prize, a rule and int sequences.
 * Every nested type is a non-static inner class with getters only.
 */
package com.syberia.models.TambolaModels;

import com.syberia.models.BaseModel;
import com.syberia.models.TableShareModel;

import java.util.ArrayList;
import java.util.List;

public class ApiTambolaPastWinners {
    
    public class GetPastWinners extends BaseModel {
        TableWinnersDetails details;

        public TableWinnersDetails getDetails() {
            return details;
        }
    }

    public class TableWinnersDetails {
        /**
         * allCount is a String, not a number, so arithmetic on it needs parsing first.
         */
        String allCount;
        String displayId;
        TableEmpty empty;
        /**
         * fullHousie and pastTambola have no initializer and may be null, while share starts as an
         * empty list.
         */
        List<TableFullHousie> fullHousie;
        String header;
        String id;
        List<TablePastTambola> pastTambola;
        List<TableShareModel> share = new ArrayList<>();
        TableTambolaTabs tab;

        public String getAllCount() {
            return allCount;
        }

        public String getDisplayId() {
            return displayId;
        }

        public TableEmpty getEmpty() {
            return empty;
        }

        public List<TableFullHousie> getFullHousie() {
            return fullHousie;
        }

        public String getHeader() {
            return header;
        }

        public String getId() {
            return id;
        }

        public List<TablePastTambola> getPastTambola() {
            return pastTambola;
        }

        public List<TableShareModel> getShare() {
            return share;
        }

        public TableTambolaTabs getTab() {
            return tab;
        }
    }

    /**
     * Its fields all, friends and you match the three lists in TableTambolaTabs, so each tab can
     * look up its own empty-state text.
     */
    public class TableEmpty {
        String all;
        String friends;
        String you;

        public String getAll() {
            return all;
        }

        public String getFriends() {
            return friends;
        }

        public String getYou() {
            return you;
        }
    }

    /**
     * A flat, string-only entry; its fullHousie is a single String, while the field of the same
     * name in TableWinnersDetails is a list.
     */
    public class TableFullHousie {
        String fbId;
        String fullHousie;
        String name;
        String prizeImage;
        String prizeName;
        String ruleName;

        public String getFbId() {
            return fbId;
        }

        public String getFullHousie() {
            return fullHousie;
        }

        public String getName() {
            return name;
        }

        public String getPrizeImage() {
            return prizeImage;
        }

        public String getPrizeName() {
            return prizeName;
        }

        public String getRuleName() {
            return ruleName;
        }
    }

    public class TablePastTambola {
        /**
         * date is kept as text, not a date type, so ordering or comparison needs parsing.
         */
        String date;
        String id;
        String text;

        public String getDate() {
            return date;
        }

        public String getId() {
            return id;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * Three winner lists, each starting empty, so the getters return an empty list unless a field
     * is replaced.
     */
    public class TableTambolaTabs {
        List<TableWinnerData> all = new ArrayList<>();
        List<TableWinnerData> friends = new ArrayList<>();
        List<TableWinnerData> you = new ArrayList<>();

        public List<TableWinnerData> getAll() {
            return all;
        }

        public List<TableWinnerData> getFriends() {
            return friends;
        }

        public List<TableWinnerData> getYou() {
            return you;
        }
    }

    public class TableWinnerData {
        /**
         * claimedSequence and ticketNo are lists of boxed Integer, so elements can be null and
         * must be unboxed for arithmetic.
         */
        List<Integer> claimedSequence;
        String fbId;
        String fbName;
        TableWinningPrize prize;
        /**
         * rule reuses TableWinningPrize, so a rule carries the same banner, image, name and value
         * fields as a prize.
         */
        TableWinningPrize rule;
        List<Integer> ticketNo;

        public List<Integer> getClaimedSequence() {
            return claimedSequence;
        }

        public String getFbId() {
            return fbId;
        }

        public String getFbName() {
            return fbName;
        }

        public TableWinningPrize getPrize() {
            return prize;
        }

        public TableWinningPrize getRule() {
            return rule;
        }

        public List<Integer> getTicketNo() {
            return ticketNo;
        }
    }

    /**
     * All four fields are strings, value included, so numeric use needs parsing.
     */
    public class TableWinningPrize {
        String banner;
        String image;
        String name;
        String value;

        public String getBanner() {
            return banner;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
