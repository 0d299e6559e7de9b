/*
 * Corrects text typed into a number field: each edit's inserted text has its separators turned
 * into '.', and points beyond the first in the field are dropped. beforeTextChanged records the
 * replaced span and whether a point survives outside it, onTextChanged builds the corrected
 * insertion, and afterTextChanged writes it back. The three callbacks share these fields, so they
 * depend on running in that order for a single edit.
 */
package com.quavanor;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

public class OperandWatcher implements TextWatcher {
  private static final String TAG = "OperandWatcher";
  /**
   * Start and length of the inserted text, which afterTextChanged replaces.
   */
  private int iStart;
  private int iCount;
  private String newContentOriginal;
  private String newContentCorrected;
  private boolean hasDecimalPoint;

  @Override
  public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    Log.i(TAG, String.format("OperandWatcher.beforeTextChanged(\"%s\", %d, %d, %d)", s, start, count, after));
    // Reset so that an edit inserting nothing leaves both strings equal and afterTextChanged
    // changes nothing.
    newContentOriginal = "";
    newContentCorrected = "";
    // A point in the span being replaced does not count: typing over it may put it back.
    hasDecimalPoint = (s.subSequence(0, start).toString() + s.subSequence(start + count, s.length())).contains(".");
    this.iStart = start;
    this.iCount = after;
  }

  @Override
  public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    Log.i(TAG, String.format("OperandWatcher.onTextChanged(\"%s\", %d, %d, %d)", s, start, before, count));
    if (count > 0) {
      newContentOriginal = s.subSequence(start, start + count).toString();
      // Only the inserted span is checked; text outside it was corrected by earlier edits.
      newContentCorrected = NumberUtils.deLocalizeDecimal(newContentOriginal);
      if (newContentCorrected.contains(".")) {
        final StringBuilder temp = new StringBuilder();
        // If the field keeps a point outside the replaced span, every new point is dropped.
        // Otherwise the first new point is kept.
        boolean separatorWritten = hasDecimalPoint;
        char c;
        for (int i = 0; i < newContentCorrected.length(); i++) {
          c = newContentCorrected.charAt(i);
          if (c == NumberUtils.POINT.charAt(0)) {
            if (!separatorWritten) {
              temp.append(c);
              separatorWritten = true;
            }
          } else {
            temp.append(c);
          }
        }
        newContentCorrected = temp.toString();
      }
    }
  }

  @Override
  public void afterTextChanged(final Editable s) {
    Log.d(TAG, String.format("OperandWatcher.afterTextChanged(): %s -> %s", newContentOriginal, newContentCorrected));
    // The replace fires this watcher again; that pass sees an insertion that is already corrected,
    // so both strings match and no further replace follows.
    if (!newContentOriginal.equals(newContentCorrected)) {
      s.replace(iStart, iStart + iCount, newContentCorrected);
    }
  }
}
