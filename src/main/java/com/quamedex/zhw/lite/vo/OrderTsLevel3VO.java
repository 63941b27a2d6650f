/*
 * Leaf level of the option tree; it adds nothing to BaseOrderTsVO.
 */
package com.quamedex.zhw.lite.vo;

public final class OrderTsLevel3VO extends BaseOrderTsVO {
}
