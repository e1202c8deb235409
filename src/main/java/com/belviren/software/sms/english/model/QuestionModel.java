/*
 * Holds one quiz question: the idiom it is built on, the list of answer texts, the value of the
 * correct choice and the value the user picked. Both ints start at -1.
 */
package com.belviren.software.sms.english.model;

import java.util.ArrayList;

public class QuestionModel {
    /**
     * Not final, so it is read when each instance is created and is the starting value of answer.
     */
    public static int NO_ANSWER = -1;
    private SMSModel idiom;
    /**
     * Starts as an empty list, so the getter returns null only if setArrAnwer was given null.
     */
    private ArrayList<String> arrAnwer = new ArrayList<>();
    /**
     * Also starts at -1, but as a literal rather than through NO_ANSWER.
     */
    private int correctAnswer = -1;
    private int answer = NO_ANSWER;

    public int getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(int correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    /**
     * Returns the idiom stored by setQuestion, so the getter and setter names do not match.
     */
    public SMSModel getQuestionModel() {
        return idiom;
    }

    public void setQuestion(SMSModel idiom) {
        this.idiom = idiom;
    }

    public ArrayList<String> getArrAnwer() {
        return arrAnwer;
    }

    public void setArrAnwer(ArrayList<String> arrAnwer) {
        this.arrAnwer = arrAnwer;
    }

    public int getAnswer() {
        return answer;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }
}
