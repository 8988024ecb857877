/*
 * Holds one help category: its type label, icon and the questions filed under it.
 */
package com.zenratra.huixian.ui.my.bean;

import java.util.List;

public class HelpInfo {
    public String Type;
    public String icon;
    private List<HelpProblem> list;

    public List<HelpProblem> getProblems() {
        return list;
    }
}
