/*
 * Shows the image named by the "imgurl" extra. It first looks in the user's local msgimg cache and
 * otherwise downloads the image and writes it there. onCreate builds the cache path and starts
 * ImageLoadRunnable on a new thread. loadImage fills the bitmap field, updates progress and sends
 * message 2 to ImageProgressHandler after each chunk it reads. save copies the cached file into
 * the root qyimage folder and reports the result in a toast.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fennovel.resources.R;
import com.fennovel.cclib.Global;
import com.fennovel.cc.util.DialogHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageViewActivity extends BaseNetworkActivity{
	ImageView imageView;
	ProgressBar progressBar;
	Bitmap bitmap = null;
	String imageUrl;
	String fileName;
	String filePath;
    int progress = 0;
    float zoom;
    double scale = 1.0;
    
    private int screenWidth;
    private int screenHeight;
    
	int mode = 0;
	
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	
	/**
	 * Receives the progress messages (what = 2) that loadImage sends from the loading thread.
	 */
	Handler handler = new ImageProgressHandler(this);

	/**
	 * 文件复制
	 * @param fromFile 来源文件
	 * @param toFile  目标文件
	 * @throws IOException
	 */
	public static void copyFile(File fromFile, File toFile) throws IOException {
		// The input stream is opened before the try, so if creating the output stream fails, the
		// finally block still closes it.
		FileInputStream ins = new FileInputStream(fromFile);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(toFile);
			BufferedInputStream  bis = new BufferedInputStream(ins); 
			BufferedOutputStream bos = new BufferedOutputStream(out);
			byte[] buffer = new byte[5 * 1024];
			int count = 0;
			// Copies in 5 KB chunks; read returns -1 at end of file, and only count bytes of each
			// chunk are written.
			while ((count = bis.read(buffer)) != -1) {
				bos.write(buffer, 0, count);
			}
			bos.flush();
			// The buffered wrappers are closed on success, and the finally block closes the
			// underlying streams again; closing a file stream a second time has no effect.
			bis.close();
			bos.close();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} finally {
				ins.close();
			}
		}
	}

	/**
	 * 读取本地图片，不存在时下载并保存到本地
	 * @param destDir
	 * @param fileName
	 * @param urlStr
	 */
	public void loadImage(String destDir, String fileName, String urlStr) {
    	// destDir is joined directly with fileName, so it must end with a separator, as the
    	// basePath built in onCreate does.
    	File path = new File(destDir);
    	if(!path.exists()) {  
    		path.mkdirs();
    	}
    	// A file already in the cache is decoded directly, and no network request is made.
    	if(new File(destDir + fileName).exists()) {   
    		bitmap = BitmapFactory.decodeFile(destDir + fileName);
    	} else {
    		try {
				URL url = new URL(urlStr);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				InputStream in = null;
				try {
					conn.setDoInput(true);
					in = conn.getInputStream();
				
					// A missing or non-numeric Content-Length header gives -1, and then no
					// progress is computed.
					int totallength = conn.getContentLength();
					byte b[] = new byte[1024];
					int count = 0;
					int total = 0;
					while ((count = in.read(b)) != -1) {
						bout.write(b, 0, count);
						total += count;
						// The 100L makes the product a long, so large files cannot overflow an
						// int; for example 512 of 2048 bytes gives 512*100/2048 = 25.
						if (totallength > 0) {
							progress = (int) (total * 100L / totallength);
						}
						// One message is sent per 1 KB read, even when the total length is unknown
						// and progress stays unchanged.
						handler.sendEmptyMessage(2);
					}
				} finally {
					try {
						if (in != null) {
							in.close();
						}
					} finally {
						conn.disconnect();
					}
				}
    	        bout.close();
    	        byte[] encode = bout.toByteArray();
    	        bitmap = BitmapFactory.decodeByteArray(encode, 0, encode.length);
    	        // Data that does not decode as an image is not written to the cache.
    	        if (bitmap == null) {
    	        	return;
    	        }
    	        File localImg = new File(destDir + fileName);
    	        boolean fileExist = localImg.exists();
    	        // If createNewFile fails, the error is ignored; the FileOutputStream below still
    	        // tries to create the file.
    	        if (!fileExist) {  
    	        	try {
    	        		localImg.createNewFile();
    	        	} catch (IOException e) {
    	        		
    	        	}
    	        }
    	        try {
					FileOutputStream imgOut = new FileOutputStream(localImg);
					// The cache holds the decoded bitmap re-encoded as JPEG at quality 100, not
					// the downloaded bytes.
					bitmap.compress(Bitmap.CompressFormat.JPEG,100,imgOut);
					imgOut.close();
				} catch (FileNotFoundException e) {
				} catch (IOException e) {
				}
			} catch (IOException e) {
				// On any network or read error the method returns, and bitmap keeps the value it
				// had before.
				return;
			}	//end try-catch  
    	}
	}	// end loadImage
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		/* hide the titlebar */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.imageviewlayout);
		
        WindowManager wm = getWindowManager();
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        
		TextView viewchildtitle = (TextView) findViewById(R.id.childtitle);
		Button more = (Button) findViewById(R.id.more);
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new KeyboardCloseClickListener(this));
        viewchildtitle.setText("预览");
        // The button is hidden but keeps its place in the layout.
        more.setVisibility(View.INVISIBLE);
       
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		imageUrl = b.getString("imgurl");
		Global appState = (Global) getApplicationContext();
		imageUrl = imageUrl.replace('\\', '/');
		fileName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
		String basePath = appState.getRootPath() + "/UserData/"
				+ appState.getUserId() + "/msgimg/";
		filePath = basePath + fileName;
		progressBar = (ProgressBar) findViewById(R.id.loadimging);
		// Loading runs off the main thread because loadImage may perform a blocking network
		// download.
		new Thread(new ImageLoadRunnable(this, basePath)).start();
		
		imageView = (ImageView) findViewById(R.id.viewimg);
		imageView.setOnTouchListener(new ImageTouchListener(this));
	}

	@Override
    protected void onPause() {
        super.onPause();
    }
	
    /**
     * save copies the cached file at filePath; if that file is not there yet, copyFile throws
     * FileNotFoundException, which is an IOException, and the failure toast is shown.
     */
    public void save(View view) {  
    	DialogHelper toaster = new DialogHelper(this);
    	Global appState = (Global)this.getApplicationContext();
    	String path = appState.getRootPath();
    	File file = new File(path + "/qyimage");
    	if(!file.exists()) {  
    		file.mkdirs();
    	}
    	File fromFile = new File(filePath);
    	File toFile = new File(path + "/qyimage/" + fileName);

    	try {
			copyFile(fromFile, toFile);
			toaster.showToast("文件已保存到:" + path + "/qyimage/" + fileName, Toast.LENGTH_SHORT);
		} catch (IOException e) {
			toaster.showToast("保存失败！", Toast.LENGTH_SHORT);
		}
    }


}
