package com.syberia.models;

public class TablePerkOptionQueryData
{
    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

   /**
    * These fields are package-private with no setters, so only code in com.syberia.models or
    * reflection can assign them.
    */
   String description,title,phoneNo;

}
