package com.pelsanix.ui;

import android.app.Activity;

public class MyBalanceActivity extends Activity {
}
