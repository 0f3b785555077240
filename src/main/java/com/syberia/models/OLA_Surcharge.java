package com.syberia.models;

public class OLA_Surcharge {
}
