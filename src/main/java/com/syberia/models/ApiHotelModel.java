/*
 * Groups hotel listing, hotel detail, room block, booking and transaction data as inner classes of
 * one holder. Nine are non-static classes extending BaseModel, so creating one needs an enclosing
 * ApiHotelModel instance (outer.new HotelDetails()). Their fields are package-private with getters
 * only, so only code in this package or reflection can fill them. Collection and object fields
 * start as empty instances, so their getters return non-null until something overwrites them.
 * RoomGuest and HotelGuestDetails are static, do not extend BaseModel, and are written through
 * setRooms rather than read.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class ApiHotelModel {

    /**
     * getCities and getPromotions return the stored lists themselves, not copies, so a caller that
     * edits them changes this model.
     */
    public class CityWiseHotelList extends BaseModel {
        List<TableHotelCity> cities = new ArrayList<>();
        List<TablePromotions> promotions = new ArrayList<>();
        /**
         * These int fields read 0 when nothing assigns them, and the class applies no range check
         * to showPromotions, promotionsPosition or promotionsSlideInterval.
         */
        int showPromotions;
        int promotionsPosition;
        int promotionsSlideInterval;
        TableNotifications smartMessage=new TableNotifications();

        public List<TableHotelCity> getCities() {
            return cities;
        }

        public List<TablePromotions> getPromotions() {
            return promotions;
        }

        public int getPromotionsPosition() {
            return promotionsPosition;
        }

        public int getPromotionsSlideInterval() {
            return promotionsSlideInterval;
        }

        public int getShowPromotions() {
            return showPromotions;
        }

        public TableNotifications getSmartMessage() {
            return smartMessage;
        }
    }

    public class CitySpecificHotelList extends BaseModel {
        List<TableHotel> hotels = new ArrayList<>();
        TableOYOHotel oyo = new TableOYOHotel();
        List<TablePromotions> promotions = new ArrayList<>();
        int showPromotions;
        int promotionsPosition;
        int promotionsSlideInterval;
        int requestId;

        public List<TableHotel> getHotels() {
            return hotels;
        }

        public TableOYOHotel getOyo() {
            return oyo;
        }

        public List<TablePromotions> getPromotions() {
            return promotions;
        }

        public int getPromotionsPosition() {
            return promotionsPosition;
        }

        public int getPromotionsSlideInterval() {
            return promotionsSlideInterval;
        }

        public int getRequestId() {
            return requestId;
        }

        public int getShowPromotions() {
            return showPromotions;
        }

        /**
         * Replaces the list reference rather than copying it. Passing null makes getHotels return
         * null, and later edits to the passed list show through getHotels.
         */
        public void setHotels(List<TableHotel> hotels) {
            this.hotels = hotels;
        }
    }

    public class HotelDetails extends BaseModel {
        TableHotel hotelDetails = new TableHotel();
        int requestId;

        public TableHotel getHotelDetails() {
            return hotelDetails;
        }

        public int getRequestId() {
            return requestId;
        }
    }

    public class BookingSummary extends BaseModel {
        TableHotel hotelDetails = new TableHotel();
        /**
         * Unlike the other object fields here, lotteryDetails has no initializer, so
         * getLotteryDetails returns null until it is assigned.
         */
        TableLotteryEvent lotteryDetails;
        TableHotelBooking bookingDetails = new TableHotelBooking();
        /**
         * Each element of the outer list is itself a list of ProgressSteps, and only the outer
         * list exists at first, starting empty.
         */
        List<List<ProgressSteps>> outletCheckInSteps = new ArrayList<>();
        int requestId,show_invite_friend_screen;

        public TableHotelBooking getBookingDetails() {
            return bookingDetails;
        }

        public TableHotel getHotelDetails() {
            return hotelDetails;
        }

        public TableLotteryEvent getLotteryDetails() {
            return lotteryDetails;
        }

        public List<List<ProgressSteps>> getOutletCheckInSteps() {
            return outletCheckInSteps;
        }

        public int getRequestId() {
            return requestId;
        }

        public int getShow_invite_friend_screen() {
            return show_invite_friend_screen;
        }
    }

    public class BookHotel extends BaseModel {
        TableBlockHotel bookingDetails = new TableBlockHotel();
        int show_invite_friend_screen;

        public TableBlockHotel getBookingDetails() {
            return bookingDetails;
        }

        public int getShow_invite_friend_screen() {
            return show_invite_friend_screen;
        }
    }

    public class HotelBookings extends BaseModel {
        List<TableHotelBooking> bookings = new ArrayList<>();

        public List<TableHotelBooking> getBookings() {
            return bookings;
        }
    }

    /**
     * Declares no members of its own, so it carries only what BaseModel provides.
     */
    public class HotelCancelBooking extends BaseModel {

    }

    public class BlockRoom extends BaseModel {
        TableBlockHotel blockDetails = new TableBlockHotel();
        int requestId;

        public TableBlockHotel getBlockDetails() {
            return blockDetails;
        }

        public int getRequestId() {
            return requestId;
        }
    }

    public class TransactionsList extends BaseModel {
        List<MyTransaction> transactions = new ArrayList<>();

        public List<MyTransaction> getTransactions() {
            return transactions;
        }
    }

    /**
     * Being static, it can be built without an ApiHotelModel instance. setRooms swaps in the
     * caller's list by reference, and no getter exposes rooms.
     */
    public static class RoomGuest {
        List<TableHotelGuest> rooms = new ArrayList<>();

        public void setRooms(List<TableHotelGuest> rooms) {
            this.rooms = rooms;
        }
    }

    /**
     * Same shape as RoomGuest: a static holder whose rooms list is replaced, not copied, by
     * setRooms.
     */
    public static class HotelGuestDetails {
        List<TableHotelGuest> rooms = new ArrayList<>();

        public void setRooms(List<TableHotelGuest> rooms) {
            this.rooms = rooms;
        }
    }
}
