/*
 * Simple XML binding for an example element that carries a single text child.
 */
package com.belviren.software.sms.english.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "example")
public class Example {
  /**
   * With no name given, Simple XML uses the field name, so the child element is also called
   * example.
   */
  @Element
  private String example;

  public String getExample() {
    return example;
  }

  public void setExample(String example) {
    this.example = example;
  }
}
