package com.syberia.models;

public class ApiBookingModel {
}
