package com.fennovel.cc.activity;

import java.io.File;
import java.io.IOException;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovel.cc.util.AsyncImageLoader;
import com.fennovel.resources.R;
import com.fennovel.cclib.Global;

/**
 * Chat picture viewer: loads the picture from the msgimg folder (downloading it first when
 * missing), pans and zooms it with MutiTouchListener, keeps it on screen, and offers "save" on a
 * one-second long press.
 */
public class MutiTouchView extends BaseNetworkActivity {
	ImageView imageView;
	Bitmap bitmap;
	String imageUrl;
	String imageSubPath;
	String localImagePath;

	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	/** 0 idle, 1 drag, 2 zoom */
	int mode = 0;
	float oldDist;
	int downX;
	int downY;
	boolean moved;

	Handler progressHandler = new MutiTouchHandler(this);
	Handler longPressHandler = new Handler();
	Runnable longPressTask = new MutiTouchHideRunnable(this);

	static void copyFile(File fromFile, File toFile) throws IOException {
		ImageViewActivity.copyFile(fromFile, toFile);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.imageviewlayout);
		((TextView) findViewById(R.id.childtitle)).setText("预览");
		findViewById(R.id.more).setVisibility(View.INVISIBLE);
		findViewById(R.id.loadimging).setVisibility(View.GONE);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		imageUrl = getIntent().getExtras().getString("imgurl").replace('\\', '/');
		imageSubPath = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
		Global appState = (Global) getApplicationContext();
		String path = appState.getRootPath() + "/UserData/" + appState.getUserId() + "/msgimg/";

		imageView = (ImageView) findViewById(R.id.viewimg);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(new MutiTouchListener(this));
		new Thread(new MutiTouchLoadRunnable(this, path)).start();
	}

	/** Reads destDir + fileName, downloading urlStr there first when it is missing. */
	void loadImage(String destDir, String fileName, String urlStr) {
		localImagePath = destDir + fileName;
		bitmap = new File(localImagePath).exists() ? BitmapFactory.decodeFile(localImagePath)
				: AsyncImageLoader.download(urlStr, destDir, localImagePath);
	}

	/** Shrinks a picture larger than the view to fit, and centres it. */
	void applyImagePadding() {
		float fit = Math.min((float) imageView.getWidth() / bitmap.getWidth(),
				(float) imageView.getHeight() / bitmap.getHeight());
		matrix.setScale(Math.min(fit, 1f), Math.min(fit, 1f));
		constrainMatrix(true, true);
	}

	/**
	 * Centres the picture on an axis where it is smaller than the view, and otherwise keeps its
	 * edges from leaving gaps at the sides.
	 */
	void constrainMatrix(boolean horizontal, boolean vertical) {
		if (bitmap == null) {
			return;
		}
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		matrix.mapRect(rect);
		float dx = 0;
		float dy = 0;
		if (horizontal) {
			dx = offset(rect.left, rect.right, imageView.getWidth());
		}
		if (vertical) {
			dy = offset(rect.top, rect.bottom, imageView.getHeight());
		}
		matrix.postTranslate(dx, dy);
		imageView.setImageMatrix(matrix);
	}

	private static float offset(float start, float end, int size) {
		if (end - start < size) {
			return (size - (end - start)) / 2 - start;
		} else if (start > 0) {
			return -start;
		} else if (end < size) {
			return size - end;
		}
		return 0;
	}

	/** The long-press menu: save the picture to the qyimage folder, or cancel. */
	void showMenuDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		LinearLayout menu = new LinearLayout(this);
		menu.setOrientation(LinearLayout.VERTICAL);
		Button save = new Button(this);
		save.setText("保存图片");
		save.setOnClickListener(new MutiTouchSaveClickListener(this, dialog));
		Button cancel = new Button(this);
		cancel.setText("取消");
		cancel.setOnClickListener(new MutiTouchCancelClickListener(this, dialog));
		menu.addView(save);
		menu.addView(cancel);
		dialog.setView(menu);
		dialog.show();
	}
}
