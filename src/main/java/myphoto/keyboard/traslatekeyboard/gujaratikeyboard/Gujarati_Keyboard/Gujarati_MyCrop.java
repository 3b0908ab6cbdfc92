package myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati_Keyboard;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.edmodo.cropper.CropImageView;

import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.AppData;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.Gujarati.ImageLoader;
import myphoto.keyboard.traslatekeyboard.gujaratikeyboard.R;

/**
 * Lets the user rotate and crop a picked or camera image to a fixed 720:491 frame, handing the
 * result back through AppData.croppedBitmap.
 */
public class Gujarati_MyCrop extends AppCompatActivity implements View.OnClickListener {

    CropImageView cropImageView;
    ImageButton leftButton, rightButton, cropButton;
    ImageView backImage;
    Bitmap bitmap;
    Uri imageUri = null;
    int screenWidth, screenHeight;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    Boolean isFromMain = false;

    private void initViews() {
        leftButton = findViewById(R.id.Button_left);
        rightButton = findViewById(R.id.Button_right);
        cropButton = findViewById(R.id.Button_crop);
        backImage = findViewById(R.id.imgback);
        cropImageView = findViewById(R.id.cropImageView);
        cropImageView.setFixedAspectRatio(true);
        // Fixing the crop ratio at 720:491 keeps the later scale to 720x491 in the crop handler
        // free of distortion.
        cropImageView.setAspectRatio(720, 491);
    }

    /**
     * Returns a new bitmap rotated by f degrees about its origin; with f of 90 or -90 the width
     * and height swap, e.g. 800x600 becomes 600x800.
     */
    public Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.preRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Button_crop:
                // The result goes out through a static field, not the intent, so the caller must
                // read AppData.croppedBitmap after RESULT_OK.
                AppData.croppedBitmap = Bitmap.createScaledBitmap(cropImageView.getCroppedImage(), 720, 491, false);
                setResult(RESULT_OK);
                finish();
                return;
            case R.id.Button_left:
                // Rotation replaces the bitmap field and the one in the view, so repeated taps stack, and four left
                // taps come back to the start.
                bitmap = rotateBitmap(bitmap, -90.0f);
                cropImageView.setImageBitmap(bitmap);
                return;
            case R.id.Button_right:
                bitmap = rotateBitmap(bitmap, 90.0f);
                cropImageView.setImageBitmap(bitmap);
                return;
            case R.id.imgback:
                onBackPressed();
                return;
            default:
                return;
        }
    }

    protected void onCreate(Bundle bundle) {
        String cameraType;
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_crop);
        // onDestroy clears only the keep-on flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initViews();
        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        isFromMain = getIntent().getBooleanExtra("isFromMain", false);
        AppData.cameraType = getIntent().getStringExtra("camera");
        // cameraType is null when the intent has no "camera" extra; the equals call on it below is only
        // reached when isFromMain is true.
        cameraType = AppData.cameraType;

        if (AppData.pickedUri != null) {
            imageUri = AppData.pickedUri;
            try {
                // Decoding is bounded by the screen height so a large gallery image is downsampled
                // before it is held in memory.
                bitmap = ImageLoader.decodeUri(getApplicationContext(), imageUri, screenHeight);
                // A mutable ARGB_8888 copy is taken so the crop view and the rotations work on an
                // editable bitmap.
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            } catch (Exception ioe) {
                // A missing file, or an image that decodes to null so that copy throws, leaves
                // bitmap null; the check below reports it.
                ioe.printStackTrace();
            }
        }
        // A camera image launched from the main screen overrides any picked URI decoded above,
        // since it runs second and reassigns bitmap.
        if (isFromMain.equals(true) && cameraType.equals("cameraimage")) {
            try {
                bitmap = ImageLoader.decodeFile(AppData.cameraPath, screenHeight, screenWidth);
                // Orientation is corrected from the file before copying, so the rotate buttons
                // start from an upright image.
                bitmap = ImageLoader.fixOrientation(AppData.cameraPath, bitmap);
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            } catch (Exception exc) {
                exc.printStackTrace();
                // A failed camera image leaves no bitmap, not the picked one decoded above.
                bitmap = null;
            }
        }
        // If both loads failed or neither ran, bitmap is still null here: the user is told and
        // nothing is cropped.
        if (bitmap == null) {
            Toast.makeText(this, "Image could not be loaded", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        cropImageView.setImageBitmap(bitmap);
        backImage.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        cropButton.setOnClickListener(this);
    }

    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }
}
