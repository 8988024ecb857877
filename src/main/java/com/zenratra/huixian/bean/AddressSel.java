package com.zenratra.huixian.bean;

public class AddressSel {
    private int id;
    private String regName;
    private int regCode;
    private int level;
    private int status;

    /**
     * The code must parse as an int, or Integer.valueOf throws NumberFormatException.
     */
    public AddressSel(String name, String code){
        this.regName = name;
        this.regCode = Integer.valueOf(code);
    }

    public String getName() {
        return regName;
    }

    /**
     * Leading zeros are lost, e.g. "010" comes back as "10".
     */
    public String getRegCode() {
        return regCode+"";
    }
}
