/*
 * Holds a title, a description and an int flag, all package-private with getters only; they stay
 * null or 0 until assigned.
 */
package com.syberia.models;

public class TablePaybyCrownDetails
{
   public String getTitle() {
      return title;
   }

   public String getDescription() {
      return description;
   }

   public int getPayByCrowns() {
      return payByCrowns;
   }

   String title,description;
  int payByCrowns;
}
