/*
 * Checked failure when opening or closing a card connection; it is not final, so
 * CardChannelException extends it.
 */
package com.cn.solvetec.card;

public class CardIoException
  extends Exception
{
  private static String TAG = "";
  
  public CardIoException(String message)
  {
    super(message);
  }
}
