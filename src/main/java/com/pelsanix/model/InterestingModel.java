/*
 * Declares an empty type with no fields or behaviour of its own.
 */
package com.pelsanix.model;

public class InterestingModel {
}
