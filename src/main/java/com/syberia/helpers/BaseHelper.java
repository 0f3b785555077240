package com.syberia.helpers;

/**
 * This is the base helper class for Helper package.
 */
public abstract class BaseHelper {
}
