/*
 * Long-press handler that empties both the displayed text and the stored password of a
 * passwordInput, skipping whichever is null, and returns false so the long click is not consumed.
 */
package com.cn.bravania;

import android.view.View;

final class PasswordClearListener implements View.OnLongClickListener
{
  final passwordInput passInput;

  PasswordClearListener(passwordInput passInput)
  {
    this.passInput = passInput;
  }

  @Override
  public final boolean onLongClick(View v)
  {
    if (this.passInput.passwordDisplay != null)
      this.passInput.passwordDisplay.setText("");
    if (this.passInput.password != null)
    	this.passInput.password = "";
    return false;
  }
}
