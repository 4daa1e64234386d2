/*
 * Holds a public static array of 14 int values that each rise by one, so entry i equals the first
 * value plus i.
 */
package app.ui;

public final class DrawableIds {
  public static final int[] drawableIds = {
          2130837605,
          2130837606,
          2130837607,
          2130837608,
          2130837609,
          2130837610,
          2130837611,
          2130837612,
          2130837613,
          2130837614,
          2130837615,
          2130837616,
          2130837617,
          2130837618,
  };

}
