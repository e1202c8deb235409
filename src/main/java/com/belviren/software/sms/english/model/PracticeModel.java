/*
 * Holds practice settings: a time limit in minutes and three separate question counts. Values come
 * either all at once through the four-argument constructor or one at a time through the setters.
 */
package com.belviren.software.sms.english.model;

public class PracticeModel {
  private int numberOfQuestion1;
  private int numberOfQuestion2;
  private int numberOfQuestion3;
  private int numberOfMinute;

  /**
   * Leaves the minute count and all three question counts at zero.
   */
  public PracticeModel() {
  }

  /**
   * The minute count comes first, then the three counts in order; for example, new
   * PracticeModel(10, 5, 3, 2) gives 10 minutes and counts 5, 3 and 2.
   */
  public PracticeModel(int time, int numberQuestion1, int numberQuestion2, int numberQuestion3) {
    this.numberOfMinute = time;
    this.numberOfQuestion1 = numberQuestion1;
    this.numberOfQuestion2 = numberQuestion2;
    this.numberOfQuestion3 = numberQuestion3;
  }

  /**
   * Reads numberOfQuestion1 even though the accessor name has no numeric suffix, unlike the
   * accessors for the second and third counts.
   */
  public int getNumberOfQuestion() {
    return numberOfQuestion1;
  }

  public void setNumberOfQuestion(int numberOfQuestion1) {
    this.numberOfQuestion1 = numberOfQuestion1;
  }

  public int getNumberOfMinute() {
    return numberOfMinute;
  }

  public void setNumberOfMinute(int numberOfMinute) {
    this.numberOfMinute = numberOfMinute;
  }

  public int getNumberOfQuestion2() {
    return numberOfQuestion2;
  }

  public void setNumberOfQuestion2(int numberOfQuestion2) {
    this.numberOfQuestion2 = numberOfQuestion2;
  }

  public int getNumberOfQuestion3() {
    return numberOfQuestion3;
  }

  public void setNumberOfQuestion3(int numberOfQuestion3) {
    this.numberOfQuestion3 = numberOfQuestion3;
  }
}
