package com.pelsanix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelsanix.weiwei.R;

/**
 * 圆形头像：图片裁成圆形，外面可以画内外两圈边框
 */
public class CircleImageView extends ImageView {

	private int borderThickness;
	private int borderInsideColor;
	private int borderOutsideColor;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		borderThickness = a.getDimensionPixelSize(R.styleable.CircleImageView_border_thickness, 0);
		borderInsideColor = a.getColor(R.styleable.CircleImageView_border_inside_color, 0);
		borderOutsideColor = a.getColor(R.styleable.CircleImageView_border_outside_color, 0);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth();
		int height = getHeight();
		if (drawable == null || width == 0 || height == 0) {
			return;
		}
		Bitmap bitmap = toBitmap(drawable);
		if (bitmap == null) {
			return;
		}
		// 有几种边框颜色就留出几圈边框的宽度
		int rings = (borderInsideColor != 0 ? 1 : 0) + (borderOutsideColor != 0 ? 1 : 0);
		float cx = width / 2f;
		float cy = height / 2f;
		float outer = Math.min(width, height) / 2f;
		float radius = outer - rings * borderThickness;

		// 图片按中心裁剪铺满圆
		float scale = Math.max(2 * radius / bitmap.getWidth(), 2 * radius / bitmap.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		paint.setStyle(Paint.Style.FILL);
		paint.setShader(shader);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setShader(null);

		if (rings > 0 && borderThickness > 0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(borderThickness);
			float ring = radius + borderThickness / 2f;
			if (borderInsideColor != 0) {
				paint.setColor(borderInsideColor);
				canvas.drawCircle(cx, cy, ring, paint);
				ring += borderThickness;
			}
			if (borderOutsideColor != 0) {
				paint.setColor(borderOutsideColor);
				canvas.drawCircle(cx, cy, ring, paint);
			}
		}
	}

	private Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
