package com.syberia.models;

public class TableTips {
}
