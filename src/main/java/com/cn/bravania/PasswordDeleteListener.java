/*
 * Click handler that drops the last character of the passwordInput's displayed text and,
 * separately, of its stored password string; either one that is already empty is left unchanged.
 */
package com.cn.bravania;

import android.view.View;

final class PasswordDeleteListener implements View.OnClickListener
{
  final passwordInput passInput;

  PasswordDeleteListener(passwordInput passInput)
  {
    this.passInput = passInput;
  }

  @Override
  public final void onClick(View view)
  {
    String text = this.passInput.passwordDisplay.getText().toString();
    String shortened = text.length() > 0 ? text.substring(0, text.length() - 1) : "";
    this.passInput.passwordDisplay.setText(shortened);
    // Trimmed by its own length, not the display's; password must be non-null here, as must
    // passwordDisplay above.
    if (this.passInput.password.length() > 0)
    {
      this.passInput.password = this.passInput.password.substring(0, this.passInput.password.length() - 1);
    }
  }

}
