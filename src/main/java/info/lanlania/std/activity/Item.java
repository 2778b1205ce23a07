package info.lanlania.std.activity;

/**
 * A grid entry. ProductLists and ProductPassword declare lists of it; the rows themselves travel
 * as HashMaps.
 */
public class Item {
}
