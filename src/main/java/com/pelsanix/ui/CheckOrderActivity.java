package com.pelsanix.ui;

import android.app.Activity;

public class CheckOrderActivity extends Activity {
}
