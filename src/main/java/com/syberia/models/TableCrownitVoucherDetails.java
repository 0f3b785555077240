package com.syberia.models;

/**
 * The crown it voucher details part of the current user reply. The app reads none of its fields
 * yet; the type keeps the reply's shape.
 */
public class TableCrownitVoucherDetails {
}
