/*
 * Pairs a name with a list of Worker_SkillModel entries as a simple mutable holder. The list
 * reference is stored and returned directly, and it stays null until set.
 */
package com.android.xhome_aunt.worker.model;

import java.util.List;

public class Worker_SkillListModel {
    private String name;
    private List<Worker_SkillModel> skillModels;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Worker_SkillModel> getSkillModels() {
        return skillModels;
    }

    public void setSkillModels(List<Worker_SkillModel> skillModels) {
        this.skillModels = skillModels;
    }

    /**
     * Prints the list through its own toString, so each entry's text comes from Worker_SkillModel;
     * a null list prints as "null".
     */
    @Override
    public String toString() {
        return "Worker_SkillListModel{" +
                "name='" + name + '\'' +
                ", skillModels=" + skillModels +
                '}';
    }
}
