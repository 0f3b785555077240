/*
 * Holds two BaseModel subclasses as non-static inner classes. One carries a booking track id and a
 * transaction id as Strings. The other wraps a hash collection that starts as an empty instance.
 */
package com.syberia.models;

public class ApiPayUModel {

    public class GetPayTmOrderId extends BaseModel {
        String bookingTrackId,transactionId;

        public String getBookingTrackId() {
            return bookingTrackId;
        }

        public String getTransactionId() {
            return transactionId;
        }
    }

    public class GetPayUHash extends BaseModel {
        TablePayUHashCollection data = new TablePayUHashCollection();

        public TablePayUHashCollection getData() {
            return data;
        }
    }


}
