/*
 * Simple XML root that wraps the idiom list, binding each entry to SMSModel.
 */
package com.belviren.software.sms.english.model;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class IdiomsDTO {
  /**
   * Reads an idioms element with idiom children; the setter stores the given list as it is.
   */
  @ElementList(entry = "idiom", name = "idioms")
  private ArrayList<SMSModel> arr;

  public ArrayList<SMSModel> getArr() {
    return arr;
  }

  public void setArr(ArrayList<SMSModel> arr) {
    this.arr = arr;
  }
}
