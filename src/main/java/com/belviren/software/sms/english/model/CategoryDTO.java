/*
 * Simple XML root that wraps a list of category entries for reading or writing as one document.
 */
package com.belviren.software.sms.english.model;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class CategoryDTO {
  /**
   * Maps a categories element whose children are each named category; the getter hands back this
   * same list object.
   */
  @ElementList(entry = "category", name = "categories")
  private ArrayList<CategoryModel> arr;

  public ArrayList<CategoryModel> getArr() {
    return arr;
  }

  public void setArr(ArrayList<CategoryModel> arr) {
    this.arr = arr;
  }
}
