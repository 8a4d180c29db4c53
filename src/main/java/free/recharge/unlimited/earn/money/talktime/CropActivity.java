package free.recharge.unlimited.earn.money.talktime;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import free.recharge.unlimited.earn.money.talktime.utils.AsyncProgressDialog;
import free.recharge.unlimited.earn.money.talktime.utils.Constant;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * Takes an image path in the "file" extra and opens the system crop action on it. The Done button
 * returns the cropped file's absolute path under the "file" extra.
 */
public class CropActivity extends SlidingBaseFragmentActivity
{
	private String TAG = CropActivity.class.getSimpleName();
	ImageView cropImageView;
	ImageLoader imageLoader;
	AsyncProgressDialog ad;
	private static final int PIC_CROP = 3212;
	Bitmap croppedImage;
	File file;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image);

		if (initIntentParams()) {
			initSlidingMenu();
			initMenuButton(false);
			init();
		}
		else
			Utils.finish(getActivity());
	}


	/**
	 * Returns true only when the "file" extra is present and names an existing file. Otherwise
	 * onCreate finishes the activity.
	 */
	private boolean initIntentParams() {

		try {
			if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("file")) {

				String fileName = getIntent().getStringExtra("file");
				file = new File(fileName);

				return file.exists();

			}
		} catch (Exception ex) {
			Debug.PrintException(ex);
		}
		return false;
	}

	private void init(){

		imageLoader = Utils.initImageLoader(getActivity());
		cropImageView = (ImageView)findViewById(R.id.CropImageView);
		Button cropDone = (Button)findViewById(R.id.btnCropDone);

		cropDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (file != null && file.exists()) {
					Intent returnIntent = new Intent();
					returnIntent.putExtra("file", file.getAbsolutePath());
					Utils.finishWithResultIntent(getActivity(), Activity.RESULT_OK, returnIntent);
				} else {
					showToast("Failed to crop", Toast.LENGTH_LONG);
				}

			}
		});

		// The Uri is built from the input file before cropCapturedImage runs. getTempUri then
		// reassigns the file field to the new output file.
		cropCapturedImage(Uri.fromFile(file));
	}

	public void cropCapturedImage(Uri picUri){
		//call the standard crop action intent (the user device may not support it)
		try {
			Intent cropIntent = new Intent("com.android.camera.action.CROP");
			// After this call, the file field points to the empty output file instead of the input
			// image. Done and onActivityResult both read that output file. If the crop screen
			// cannot start, the field goes back to the input image, which Done returns uncropped.
			cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());

			//indicate image type and Uri
			cropIntent.setDataAndType(picUri, "image/*");
			//set crop properties
			cropIntent.putExtra("crop", "true");
			//indicate aspect of desired crop
			cropIntent.putExtra("aspectX", 1);
			// The crop is fixed at 1:1 and output at 800 x 800.
			cropIntent.putExtra("aspectY", 1);
			//indicate output X and Y
			cropIntent.putExtra("outputX", 800);
			cropIntent.putExtra("outputY", 800);
			//retrieve data on return
			cropIntent.putExtra("return-data", false);
			//start the activity - we handle returning in onActivityResult

			startActivityForResult(cropIntent, PIC_CROP);
		}
		catch(Exception anfe){
			Debug.PrintException(anfe);
			file = new File(picUri.getPath());
		}
	}

	private Uri getTempUri() {
		return Uri.fromFile(getTempFile());
	}

	private File getTempFile() {
		final File path = new File(Constant.TMP_DIR);
		path.mkdirs();
		// The name is the current time in milliseconds plus ".png", for example 1700000000000.png.
		// If createNewFile fails, the error is logged and the File is still returned.
		file = new File(path, new Date().getTime()+".png");
		try {
			file.createNewFile();
		} catch (IOException e) {
			Debug.PrintException(e);
		}
		return file;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 987 && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		}

		//user is returning from cropping the image
		if(requestCode == PIC_CROP){
			// Any result other than RESULT_OK, such as a cancelled crop, closes this screen
			// without setting a result.
			if (resultCode == RESULT_OK) {

				Debug.e("", "Cropped # " + file.getAbsolutePath());

				if (file != null && file.exists()) {

					imageLoader.displayImage("file://" + file.getAbsolutePath(), cropImageView);
				}
			}else{
				Utils.finish(getActivity());
			}
		}

	}
}
