/*
 * Read-mostly model of one past recharge: amount, time, account number, status and text, plus
 * nested operator, region, service-type and user details. The nested objects are created at
 * construction, so their getters start out returning non-null objects even when no data was
 * filled. Only bookingAmount, id and indexHighlightNum have setters.
 */
package com.syberia.models;

public class TableRecentRecharge {
    String bookingAmount, datetime;
    private String accountNo;
    private TableOperatorLandLineServiceType serviceType = new TableOperatorLandLineServiceType();
    /**
     * operator and region share the OperatorDetails type but each gets its own instance, so
     * filling one does not change the other.
     */
    OperatorDetails operator = new OperatorDetails(),
            region = new OperatorDetails();
    UserDetails userDetails = new UserDetails();
    int id, indexHighlightNum, status;
    String statusText;


    public String getAccountNo() {
        return accountNo;
    }

    public String getBookingAmount() {
        return bookingAmount;
    }

    public String getDatetime() {
        return datetime;
    }

    public int getId() {
        return id;
    }

    public int getIndexHighlightNum() {
        return indexHighlightNum;
    }

    public OperatorDetails getOperator() {
        return operator;
    }

    public OperatorDetails getRegion() {
        return region;
    }

    public TableOperatorLandLineServiceType getServiceType() {
        return serviceType;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public void setBookingAmount(String bookingAmount) {
        this.bookingAmount = bookingAmount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndexHighlightNum(int indexHighlightNum) {
        this.indexHighlightNum = indexHighlightNum;
    }

    /**
     * These are inner classes, so every instance needs an enclosing TableRecentRecharge; the field
     * initializers above supply that outer object implicitly.
     */
    public class OperatorDetails {
        int id;
        String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public class UserDetails {
        String fbId, phoneNo, simType;

        public String getFbId() {
            return fbId;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public String getSimType() {
            return simType;
        }
    }
}
