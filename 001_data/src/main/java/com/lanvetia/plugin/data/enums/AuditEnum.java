/*
 * Audit states as int codes 1 to 4 with display labels, implementing EnumType. valueGet turns a
 * stored code back into its constant through a static map filled once at class initialisation,
 * e.g. valueGet(3) gives REJECT, while any code outside 1 to 4 gives null.
 */
package com.lanvetia.plugin.data.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 审核状态
 *
 */

public enum AuditEnum implements EnumType {

    PASSED(1,"审核通过"),
    PENDING(2,"审核中"),
    REJECT(3,"审核驳回"),
    CANCEL(4,"审核取消"),
    ;

    private int value;
    private String name;

    AuditEnum(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Declared before the static block so the map already exists when initEnums fills it.
     */
    private static Map<Integer,AuditEnum> enums = new HashMap<Integer, AuditEnum>();
    static {
        initEnums();
    }

    private static void initEnums() {
        if(null != values()){
            for(AuditEnum em: values()){
                enums.put(em.getValue(), em);
            }
        }
    }

    public static AuditEnum valueGet(int value){
        return enums.get(value);
    }
}
