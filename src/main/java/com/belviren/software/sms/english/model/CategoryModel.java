/*
 * Plain mutable holder for one category, carrying its id, name, number of idioms and a selection
 * flag; each field keeps Java's default (0, null or false) until its setter runs.
 */
package com.belviren.software.sms.english.model;

public class CategoryModel {
  private int id;
  private String name;
  private int numberOfIdioms;
  private boolean select;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setNumberOfIdioms(int numberOfIdioms) {
    this.numberOfIdioms = numberOfIdioms;
  }

  public boolean isSelect() {
    return select;
  }

  public void setSelect(boolean select) {
    this.select = select;
  }
}
