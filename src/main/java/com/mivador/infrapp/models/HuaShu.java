/*
 * Serializable holder for one dim_huashu_hand row: gender, idx, diff and five text fields, set
 * only through the full constructor and read through getters, with no setters.
 */
package com.mivador.infrapp.models;

import java.io.Serializable;

public class HuaShu implements Serializable {
    /**
     * Fixed serial version; changing it stops earlier serialized instances from deserializing.
     */
    private final static long serialVersionUID = 12345;
    private String gender;
    private int idx;
    private int diff;
    private String tips;
    private String attention;
    private String subconscious;
    private String thinkingModel;
    private String remark;

    /**
     * Leaves strings null and idx and diff at 0.
     */
    public HuaShu() {}
    public HuaShu(String gender, int idx, int diff, String tips, String attention,
                   String subconscious, String thinking_model, String remark) {
        this.gender = gender;
        this.idx = idx;
        this.diff = diff;
        this.tips = tips;
        this.attention = attention;
        this.subconscious = subconscious;
        this.thinkingModel = thinking_model;
        this.remark = remark;
    }

    /**
     * Builds a one-line summary from gender and the five text fields; idx and diff are left out,
     * and null fields print as null.
     */
    @Override
    public String toString() {
        return "Gender: " + this.gender   +   ", tips: " + this.tips +
                ", attention: " + this.attention + ", subconscious: " + this.subconscious +
                ", thinking_model: " + this.thinkingModel + ", remark: " + this.remark;
    }

    public String getGender() { return gender; }
    public int getIdx() { return idx; }
    public int getDiff() { return diff; }
    public String getTips() { return tips; }
    public String getAttention() { return attention; }
    public String getSubconscious() { return subconscious; }
    public String getThinkingModel() { return thinkingModel; }
    public String getRemark() { return remark; }

}
