/*
 * Function1 singleton that inflates DialogLimitRedPacketCountDowan1Binding from a LayoutInflater;
 * LimitRedPacketCountDownDialog passes INSTANCE to the BaseDialogFragment constructor as its
 * binding factory.
 */
package com.quamedex.zhw.lite.ui.main;

import android.view.LayoutInflater;

import com.quamedex.zhw.lite.databinding.DialogLimitRedPacketCountDowan1Binding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class CountDownDialogBindingInflater implements Function1<LayoutInflater, DialogLimitRedPacketCountDowan1Binding> {
   /**
    * Holds no state, so one shared instance is enough.
    */
   public static final CountDownDialogBindingInflater INSTANCE = new CountDownDialogBindingInflater();

   CountDownDialogBindingInflater() {
   }

   @Override
   public final DialogLimitRedPacketCountDowan1Binding invoke(LayoutInflater inflater) {
      // Uses the single-argument inflate, with no parent view.
      return DialogLimitRedPacketCountDowan1Binding.inflate(inflater);
   }
}
