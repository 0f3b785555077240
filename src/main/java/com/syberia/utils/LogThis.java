package com.syberia.utils;

/**
 * Calls to flow discard their argument and have no effect.
 */
public class LogThis {

    public void LogThis(){

    }

    public void flow(String data){ }
}
