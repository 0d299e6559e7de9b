/*
 * Base for marks on the board: a type code, a start cell, a size in cells, and a StepInfo that
 * stays null unless given.
 */
package com.quavanor;

abstract class Mark {
    final int type;
    final int startX;
    final int startY;
    final int size;

    StepInfo stepInfo;

    Mark(int type, int x, int y, int size) {
        this.type = type;
        this.startX = x;
        this.startY = y;
        this.size = size;
    }

    Mark(int type, int x, int y, int size, StepInfo stepInfo) {
        this.type = type;
        this.startX = x;
        this.startY = y;
        this.size = size;
        this.stepInfo = stepInfo;
    }
}
