package com.pelsanix.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsanix.weiwei.R;

/**
 * Loading类型GIF自定义动画的控制类
 *
 * @Description 通过帧动画进行控制
 */
public class LoadingView extends Dialog{

    /**
     * 加载的类型
     */
	public static final int LOADING1 =  1;
    
    /**
     * Static, assigned by the themed constructor and cleared by stopLoading.
     */
    private static  Context mContext = null;
	
    /**
     * One dialog shared by all callers. stopLoading and the cancel and close handlers clear it so
     * the next startLoading builds a new one.
     */
    private static LoadingView mLoadingView = null;
    
	public LoadingView(Context context) {
		super(context);
	}

	public LoadingView(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}
	
   /**
    * The context must be an Activity because of the owner cast below.
    */
   private static LoadingView createLoadingView(Context context) {
  
	    mLoadingView = new LoadingView(context, R.style.Loading1Style);
	    mLoadingView.setContentView(R.layout.loading_view);
	    mLoadingView.setOwnerActivity((Activity) context);
	    // The back key cancels the dialog, but touches outside it do not.
	    mLoadingView.setCancelable(true);
	    mLoadingView.setCanceledOnTouchOutside(false);
	    mLoadingView.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// stopLoading may already have cleared this dialog, or a new one may stand in its place
				if (mLoadingView != dialog) {
					return;
				}
				if ( mLoadingView.isShowing() ){
			    	mLoadingView.dismiss();
			    }
				mLoadingView = null;
			}
		});
        return  mLoadingView;
    }
    
    
    /**
     * The frame animation and close button are wired up once the window has focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (null != mLoadingView) {
            ImageView imageView = (ImageView) mLoadingView.findViewById(R.id.iv_loading1_gif);
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
            animationDrawable.start();
            ImageButton btnClose = (ImageButton) mLoadingView.findViewById(R.id.btn_loading1_close);
            btnClose.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if ( mLoadingView.isShowing() ){
				    	mLoadingView.dismiss();
				    }
					mLoadingView = null;
				}
            });
        }
    }
    /**
     * 加载提示语新
     * 
     */
    public static LoadingView setMessage(String strMessage) { 
        
        // startLoading must have created the dialog first, otherwise there is no view to search.
        TextView tvMsg = (TextView) mLoadingView.findViewById(R.id.tv_loading_msg);
        if (tvMsg != null){
            tvMsg.setText(strMessage);
        }
      
        return mLoadingView;
    }
    
    public static void startLoading(Context context){
    	// An existing dialog is reused by the activity it was made for.
    	if (mLoadingView == null || mLoadingView.getOwnerActivity() != context) {
    		mLoadingView = createLoadingView(context);
    		mLoadingView.show();
		}else{
			mLoadingView.show();
		}
    	
    }
    
   /**
    * Dismisses and clears the dialog, so no finished screen is kept by it.
    */
   public static void stopLoading(){
	   if(null != mLoadingView){
		   if (mLoadingView.isShowing() ) {
			   mLoadingView.dismiss();
		   }
		   mLoadingView = null;
	   }
	   mContext = null;
    }
}
