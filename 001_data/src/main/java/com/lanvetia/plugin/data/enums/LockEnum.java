/*
 * Lock states LOCKED (1) and UNLOCK (2) with display labels, implementing EnumType. valueGet maps
 * a code back to its constant through a map built once at class initialisation, so a later
 * setValue does not change which key finds a constant.
 */
package com.lanvetia.plugin.data.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 锁定状态
 *
 */

public enum LockEnum implements EnumType {

    LOCKED(1,"锁定"),
    UNLOCK(2,"未锁定"),
    ;

    private int value;
    private String name;

    LockEnum(int value, String name) {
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

    private static Map<Integer,LockEnum> enums = new HashMap<Integer, LockEnum>();
    static {
        initEnums();
    }

    private static void initEnums() {
        if(null != values()){
            for(LockEnum em: values()){
                enums.put(em.getValue(), em);
            }
        }
    }

    public static LockEnum valueGet(int value){
        return enums.get(value);
    }

	public static void main(String[] args) {
		
		// No constant has code 3, so the lookup returns null and null is printed.
		System.out.println(LockEnum.valueGet(3));
	}
}
