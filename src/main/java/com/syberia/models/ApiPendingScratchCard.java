package com.syberia.models;

public class ApiPendingScratchCard {
}
