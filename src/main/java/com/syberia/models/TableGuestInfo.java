package com.syberia.models;

/**
 * One guest of a hotel booking: title, names, gender and age, with e-mail and phone for the lead
 * guest. leadGuest is 1 for the guest the booking is made in; guestType is 1 for an adult and 2 for
 * a child.
 */
public class TableGuestInfo {
    String title;
    String firstName;
    String lastName;
    String gender;
    int age;
    String email;
    String phoneNo;
    int leadGuest;
    int guestType;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setLeadGuest(int leadGuest) {
        this.leadGuest = leadGuest;
    }

    public void setGuestType(int guestType) {
        this.guestType = guestType;
    }
}
