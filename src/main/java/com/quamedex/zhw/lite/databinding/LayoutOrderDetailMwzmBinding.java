/*
 * Binds a view tree rooted at a BLLinearLayout that shows account and password text with copy and
 * repair views. bind casts the root, then looks up seven IDs in order (tv_a, tv_account,
 * tv_account_copy, tv_p, tv_password, tv_password_copy, tv_repair) and throws a
 * NullPointerException naming the first one that returns null. The constructor stores the root
 * twice, as rootView and container, plus the account, password, copy and repair views.
 */
package com.quamedex.zhw.lite.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quamedex.zhw.lite.R;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

public final class LayoutOrderDetailMwzmBinding implements ViewBinding {
  @NonNull
  private final BLLinearLayout rootView;

  @NonNull
  public final BLLinearLayout container;

  @NonNull
  public final TextView accountText;

  @NonNull
  public final BLTextView accountCopyText;

  @NonNull
  public final TextView passwordText;

  @NonNull
  public final BLTextView passwordCopyText;

  @NonNull
  public final BLTextView repairText;

  private LayoutOrderDetailMwzmBinding(@NonNull BLLinearLayout rootView,
      @NonNull BLLinearLayout container, @NonNull TextView tvA,
      @NonNull TextView accountText, @NonNull BLTextView accountCopyText, @NonNull TextView tvP,
      @NonNull TextView passwordText, @NonNull BLTextView passwordCopyText,
      @NonNull BLTextView repairText) {
    this.rootView = rootView;
    this.container = container;
    this.accountText = accountText;
    this.accountCopyText = accountCopyText;
    this.passwordText = passwordText;
    this.passwordCopyText = passwordCopyText;
    this.repairText = repairText;
  }

  @Override
  @NonNull
  public BLLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOrderDetailMwzmBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casting first means a root of the wrong type fails with ClassCastException before any
      // missing child can be reported.
      BLLinearLayout container = (BLLinearLayout) rootView;

      id = R.id.tv_a;
      TextView tvA = (TextView) rootView.findViewById(id);
      if (tvA == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView accountText = (TextView) rootView.findViewById(id);
      if (accountText == null) {
        break missingId;
      }

      id = R.id.tv_account_copy;
      // The copy and repair views are cast to BLTextView; a view of another class under these IDs
      // throws ClassCastException on the cast, before the null check.
      BLTextView accountCopyText = (BLTextView) rootView.findViewById(id);
      if (accountCopyText == null) {
        break missingId;
      }

      id = R.id.tv_p;
      TextView tvP = (TextView) rootView.findViewById(id);
      if (tvP == null) {
        break missingId;
      }

      id = R.id.tv_password;
      TextView passwordText = (TextView) rootView.findViewById(id);
      if (passwordText == null) {
        break missingId;
      }

      id = R.id.tv_password_copy;
      BLTextView passwordCopyText = (BLTextView) rootView.findViewById(id);
      if (passwordCopyText == null) {
        break missingId;
      }

      id = R.id.tv_repair;
      BLTextView repairText = (BLTextView) rootView.findViewById(id);
      if (repairText == null) {
        break missingId;
      }

      // Argument order here must track the constructor's parameter list, since several adjacent
      // parameters share a type and a swap would still compile but bind the wrong views.
      return new LayoutOrderDetailMwzmBinding((BLLinearLayout) rootView, container, tvA,
          accountText, accountCopyText, tvP, passwordText, passwordCopyText, repairText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
