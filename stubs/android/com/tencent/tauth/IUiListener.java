// Stand-in for the Tencent QQ Connect SDK's callback interface of a QQ request (sign-in).
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();

}
