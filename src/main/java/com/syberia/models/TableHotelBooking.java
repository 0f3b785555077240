/*
 * Read-only view of a hotel booking: dates, pricing, status, guests, cancellation rules, vouchers,
 * packages, cab details and the booking user's phone, operator and region. Operator, Region and
 * UserDetails are non-static inner classes, so each instance is bound to an enclosing
 * TableHotelBooking. userDetails is built eagerly with a fresh Operator and Region. Most lists and
 * nested objects start non-null, while cabDetails and guestDetails start null.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class TableHotelBooking{
    /**
     * id is a String here, unlike the int ids of the nested Operator and Region.
     */
    String id;

    public String getCheckInDate() {
        return checkInDate;
    }

    public List<TableVoucher> getVoucherCards() {
        return voucherCards;
    }

    public String getCheckOutDate() {
        return checkOutDate;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getHowToRedeem() {
        return howToRedeem;
    }

    public String getId() {
        return id;
    }

    /**
     * isCancellationAllowed is an int flag, not a boolean, and reads 0 when unset.
     */
    public int getIsCancellationAllowed() {
        return isCancellationAllowed;
    }

    public int getLotteryCount() {
        return lotteryCount;
    }

    public int getMRP() {
        return MRP;
    }

    public String getNote() {
        return note;
    }

    public int getOfferDiscount() {
        return offerDiscount;
    }

    public String getPaymentPolicy() {
        return paymentPolicy;
    }

    public int getPerkCount() {
        return perkCount;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public String getType() {
        return type;
    }

    public Double getUserPctOff() {
        return userPctOff;
    }

    public Double getCrownsEarned() {
        return crownsEarned;
    }

    public Integer getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public Double getTariff() {
        return tariff;
    }

    public Double getTax() {
        return tax;
    }

    public TableHotelInfo getBookingDetails() {
        return bookingDetails;
    }

    public List<TableReview> getCancellationPolicy() {
        return cancellationPolicy;
    }

    public OlaCabDetailsModel getCabDetails() {
        return cabDetails;
    }

    public List<TableHotelGuest> getRoomGuests() {
        return roomGuests;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public List<TableGoldCard> getCrownitVouchers() {
        return crownitVouchers;
    }

    public TableVoucher getCardDetails() {
        return cardDetails;
    }

    public TableGuestInfo getGuestDetails() {
        return guestDetails;
    }

    public List<TableOutletPackages> getPackages() {
        return packages;
    }

    public TableHotel getHotelDetails() {
        return hotelDetails;
    }

    String checkInDate;
    String checkOutDate;
    String type;
    String note;
    Double crownsEarned;
    int perkCount,lotteryCount,offerDiscount;
    String promoCode,howToRedeem,datetime,paymentPolicy;
    /**
     * cabDetails has no initialiser, unlike most nested objects here, so getCabDetails may return
     * null.
     */
    OlaCabDetailsModel cabDetails;
    TableHotel hotelDetails = new TableHotel();
    List<TableReview> cancellationPolicy = new ArrayList<>();
    List<TableHotelGuest> roomGuests = new ArrayList<>();
    TableHotelInfo bookingDetails = new TableHotelInfo();
    int isCancellationAllowed;
    int MRP;
    /**
     * userPctOff, tariff, tax and totalAmount are boxed Double and start null; unboxing them in
     * arithmetic without a check throws NullPointerException.
     */
    Double userPctOff,tariff,tax,totalAmount;
    /**
     * status is a boxed Integer that may be null, and comparing two Integer values with ==
     * compares references, so use equals or intValue after a null check.
     */
    Integer status;
    String statusText;

    /**
     * Non-static inner class: creating one from outside needs an enclosing instance, for example
     * booking.new Operator().
     */
    public class Operator{
        int id;
        String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public class Region{
        int id;
        String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public class UserDetails{
        String phoneNo;
        Operator operator = new Operator();
        Region region = new Region();

        public Operator getOperator() {
            return operator;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public Region getRegion() {
            return region;
        }
    }

    /**
     * Public and also exposed by getUserDetails, so code can replace it directly; it starts with
     * an empty Operator and Region.
     */
    public UserDetails userDetails = new UserDetails();

    List<TableVoucher> voucherCards = new ArrayList<>();
    TableVoucher cardDetails = new TableVoucher();

    /**
     * guestDetails has no initialiser, so getGuestDetails returns null until it is assigned.
     */
    TableGuestInfo guestDetails;
    List<TableGoldCard> crownitVouchers = new ArrayList<>();
    List<TableOutletPackages> packages = new ArrayList<>();
}
