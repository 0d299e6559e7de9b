/*
 * Grid a calculation writes to: character cells addressed by column and row, an optional StepInfo
 * per cell, and marks.
 */
package com.quavanor;

interface IBoard {

    public void putChar(int x, int y, String ch);

    public void putChar(int x, int y, String ch, StepInfo stepInfo);

    public String getChar(int x, int y);

    public int getMaxCol();

    public int getMaxRow();

    public void setupDone();

    public void done();

    void putMark(Mark mark);

    public void clear();

    public void print();
}
