package com.pelsanix.ui;

import android.app.Activity;

public class ShoppingCartActivity extends Activity {
}
