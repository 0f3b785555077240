package com.syberia.models;

public class TableRevenue {
}
