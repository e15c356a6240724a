/*
 * Common contract for these enums: an int code and a display label.
 */
package com.lanvetia.plugin.data.enums;

/**
 *  枚举类型接口
 *
 */

public interface EnumType {
    
    public int getValue();
    
    public String getName();
}
