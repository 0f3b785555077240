package com.syberia.models;

public class Ola_default_responce {
}
