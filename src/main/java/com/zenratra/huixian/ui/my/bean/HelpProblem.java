/*
 * One help question paired with its answer text and a category type.
 */
package com.zenratra.huixian.ui.my.bean;

public class HelpProblem {
    public String problem;
    public String answer;
    private String type;
}
