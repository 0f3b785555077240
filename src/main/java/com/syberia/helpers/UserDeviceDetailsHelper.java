/*
 * Declares an empty helper class with no fields or methods.
 */
package com.syberia.helpers;

public class UserDeviceDetailsHelper {

}
