package com.syberia.models;

public class TableUserNo {
}
