package com.pelsanix.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class MyOrdersActivity extends Activity {
	public static List<Integer> openedOrderProdList = new ArrayList<Integer>();
}
