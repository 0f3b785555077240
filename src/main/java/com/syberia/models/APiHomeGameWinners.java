package com.syberia.models;

public class APiHomeGameWinners {
}
