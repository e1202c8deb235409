/*
 * Serializable record for one message entry: numeric id, text content, category, level, favourite
 * flag and a separate originalID string.
 */
package com.belviren.software.sms.english.model;

import java.io.Serializable;

import org.simpleframework.xml.Root;

@Root
public class SMSModel implements Serializable {
  public int id;
  public String content;
  public String category;
  public String level;
  /**
   * Stored as an int rather than a boolean, with new instances starting at 0.
   */
  public int isFavorite = 0;
  public String originalID;
}
