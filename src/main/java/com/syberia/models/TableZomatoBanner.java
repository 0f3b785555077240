package com.syberia.models;

public class TableZomatoBanner {
}
