/*
 * Holds a public static array of 22 int values that each rise by one, so entry i equals the first
 * value plus i. final fixes only the reference, so the entries can still be changed.
 */
package app.resources;

public final class ResourceIds {
  public static final int[] resourceIds = {
          2130837710,
          2130837711,
          2130837712,
          2130837713,
          2130837714,
          2130837715,
          2130837716,
          2130837717,
          2130837718,
          2130837719,
          2130837720,
          2130837721,
          2130837722,
          2130837723,
          2130837724,
          2130837725,
          2130837726,
          2130837727,
          2130837728,
          2130837729,
          2130837730,
          2130837731,
  };
}
