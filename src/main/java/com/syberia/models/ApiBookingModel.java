package com.syberia.models;

/**
 * Replies of the booking calls that are not hotel bookings: a fitness, coupon or card booking, and
 * the booking tracking id asked for before a payment.
 */
public class ApiBookingModel {

    /**
     * A booking reply: the booking with its id and status, whether to show the invite friends
     * screen, and for coupon bookings the kind of booking and the screen (id and title) to open
     * next.
     */
    public class BookFitness extends BaseModel {
        TableBlockHotel bookingDetails = new TableBlockHotel();
        int show_invite_friend_screen;
        String bookingType;
        String nextScreenId;
        String nextScreenTitle;

        public TableBlockHotel getBookingDetails() {
            return bookingDetails;
        }

        public int getShow_invite_friend_screen() {
            return show_invite_friend_screen;
        }

        public String getBookingType() {
            return bookingType;
        }

        public String getNextScreenId() {
            return nextScreenId;
        }

        public String getNextScreenTitle() {
            return nextScreenTitle;
        }
    }

    /**
     * The tracking id of a booking about to be paid; "0" when none was made.
     */
    public class BookTracing extends BaseModel {
        String bookingTrackId;

        public String getBookingTrackId() {
            return bookingTrackId;
        }
    }
}
