/*
 * Key handler for one button of passwordInput's keypad: each accepted click appends this button's
 * key to passInput.password and one mask character to passwordDisplay, and a Toast reports the
 * limit once maxLength characters are shown.
 */
package com.cn.bravania;

import android.view.View;
import android.widget.Toast;

final class DigitClickListener implements View.OnClickListener
{
  final passwordInput passInput;
  /**
   * Appended as given; the display still grows by one "*" per click, whatever the key's length.
   */
  private final String key;

  DigitClickListener(passwordInput passInput, String key)
  {
    this.passInput = passInput;
    this.key = key;
  }

  @Override
  public final void onClick(View v)
  {
    // The limit is checked on the shown text. Example: maxLength 6 rejects the key once 6
    // characters are shown, and accepts it at 5.
    if (this.passInput.passwordDisplay.getText().length() > this.passInput.maxLength - 1)
    {
      Toast.makeText(this.passInput.context, "密码长度超出" + this.passInput.maxLength + "位", Toast.LENGTH_SHORT).show();
      return;
    }
    // After the early return this test always holds, so every click that gets here is accepted;
    // with maxLength 0 every click is rejected above.
    if (this.passInput.passwordDisplay.getText().length() <= this.passInput.maxLength - 1)
    {
      // The screen shows one "*" per key, while the key itself goes into password.
      this.passInput.passwordDisplay.setText(this.passInput.passwordDisplay.getText() + "*");
      this.passInput.password = this.passInput.password + this.key;
    }
  }
}
