package com.syberia.models;

public class TableCrownitVoucherDetails {
}
