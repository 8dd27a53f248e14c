/*
 * Stand-in for the JATO application framework (com.iplanet.jato), which no
 * registry serves. Written from its callers: only the members they use.
 */
package com.iplanet.jato.view.html;

import java.util.ArrayList;
import java.util.List;

/** The choices of a list field, in order. */
public class OptionList {

    private final List options = new ArrayList();

    public OptionList() {
    }

    public OptionList(String[] labels, String[] values) {
        for (int i = 0; i < labels.length; i++) {
            add(new Option(labels[i], values[i]));
        }
    }

    public void add(Option option) {
        options.add(option);
    }

    public void add(int index, Option option) {
        options.add(index, option);
    }

    public void add(String label, String value) {
        add(new Option(label, value));
    }

    public Option get(int index) {
        return (Option) options.get(index);
    }

    public int size() {
        return options.size();
    }
}
