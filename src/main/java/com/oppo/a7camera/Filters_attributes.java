package com.oppo.a7camera;

/**
 * One look of the filter strip; the look is known by its position in the list.
 */
public class Filters_attributes {
}
