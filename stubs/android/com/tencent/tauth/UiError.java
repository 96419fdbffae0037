// Stand-in for the Tencent QQ Connect SDK's error of a QQ request (the stand-in never fails, so it is only a type).
package com.tencent.tauth;

public class UiError {

}
