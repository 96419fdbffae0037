/*
 * Declares a list of InterestingModel items with no behavior beyond ArrayList.
 */
package com.pelsanix.adapter;

import com.pelsanix.model.InterestingModel;

import java.util.ArrayList;

public class InterestingAdapter extends ArrayList<InterestingModel>{

}
