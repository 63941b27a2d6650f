/*
 * Stateless Function1 singleton that inflates DialogNotificationHintBinding from a LayoutInflater;
 * NotificationHintDialog passes INSTANCE to the BaseDialogFragment constructor as its binding
 * factory.
 */
package com.quamedex.zhw.lite.ui.main;

import android.view.LayoutInflater;

import com.quamedex.zhw.lite.databinding.DialogNotificationHintBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class NotificationHintBindingInflater implements Function1<LayoutInflater, DialogNotificationHintBinding> {
   public static final NotificationHintBindingInflater INSTANCE = new NotificationHintBindingInflater();

   NotificationHintBindingInflater() {
   }

   @Override
   public final DialogNotificationHintBinding invoke(LayoutInflater inflater) {
      // Uses the single-argument inflate, with no parent view.
      return DialogNotificationHintBinding.inflate(inflater);
   }
}
