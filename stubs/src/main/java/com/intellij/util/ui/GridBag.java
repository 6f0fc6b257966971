// Stand-in for the IDE host: GridBag, GridBagConstraints that step through cells with defaults per column.
package com.intellij.util.ui;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

public class GridBag extends GridBagConstraints {
  private int defaultAnchor = CENTER;
  private int defaultFill = NONE;
  private double defaultWeightX;
  private double defaultWeightY;
  private int defaultPaddingX;
  private Insets defaultInsets = new Insets(0, 0, 0, 0);
  private final Map<Integer, Double> columnWeightX = new HashMap<>();

  public GridBag() {
    gridx = -1;
    gridy = -1;
  }

  public GridBag setDefaultAnchor(int anchor) {
    defaultAnchor = anchor;
    return this;
  }

  public GridBag setDefaultFill(int fill) {
    defaultFill = fill;
    return this;
  }

  public GridBag setDefaultWeightX(double weight) {
    defaultWeightX = weight;
    return this;
  }

  public GridBag setDefaultWeightX(int column, double weight) {
    columnWeightX.put(column, weight);
    return this;
  }

  public GridBag setDefaultWeightY(double weight) {
    defaultWeightY = weight;
    return this;
  }

  public GridBag setDefaultPaddingX(int padding) {
    defaultPaddingX = padding;
    return this;
  }

  public GridBag setDefaultInsets(Insets insets) {
    defaultInsets = insets;
    return this;
  }

  public GridBag nextLine() {
    gridy++;
    gridx = -1;
    return this;
  }

  public GridBag next() {
    if (gridy < 0) {
      gridy = 0;
    }
    gridx++;
    gridwidth = 1;
    anchor = defaultAnchor;
    fill = defaultFill;
    weightx = columnWeightX.getOrDefault(gridx, defaultWeightX);
    weighty = defaultWeightY;
    ipadx = defaultPaddingX;
    insets = (Insets)defaultInsets.clone();
    return this;
  }

  private GridBag current() {
    return gridx < 0 ? next() : this;
  }

  public GridBag insets(int top, int left, int bottom, int right) {
    return insets(new Insets(top, left, bottom, right));
  }

  public GridBag insets(Insets value) {
    current().insets = value;
    return this;
  }

  public GridBag insetTop(int top) {
    current().insets.top = top;
    return this;
  }

  public GridBag insetBottom(int bottom) {
    current().insets.bottom = bottom;
    return this;
  }

  public GridBag weightx(double weight) {
    current().weightx = weight;
    return this;
  }

  public GridBag weighty(double weight) {
    current().weighty = weight;
    return this;
  }

  public GridBag fillCell() {
    current().fill = BOTH;
    return this;
  }

  public GridBag fillCellNone() {
    current().fill = NONE;
    return this;
  }

  public GridBag coverLine() {
    return coverLine(REMAINDER);
  }

  public GridBag coverLine(int cells) {
    current().gridwidth = cells;
    return this;
  }
}
