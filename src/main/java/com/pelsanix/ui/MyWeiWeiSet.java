package com.pelsanix.ui;

import android.app.Activity;

public class MyWeiWeiSet extends Activity {
}
