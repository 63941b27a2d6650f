/*
 * Casts both arguments to RPTimeLimitVO and compares their getCount_down values;
 * LimitRedPacketDialog1 sorts its default packets with it and takes the first.
 */
package com.quamedex.zhw.lite.ui.main;

import com.quamedex.zhw.lite.vo.RPTimeLimitVO;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

// Orders red packets by remaining count-down, shortest first
public final class CountDownComparator<T> implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      return ComparisonsKt.compareValues(((RPTimeLimitVO)first).getCount_down(), ((RPTimeLimitVO)second).getCount_down());
   }
}
