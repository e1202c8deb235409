/*
 * Plain holder that pairs a level name with its category; both fields are public and start as
 * null.
 */
package com.belviren.software.sms.english.model;

public class LevelModel {
  public String name;
  public String category;

}
