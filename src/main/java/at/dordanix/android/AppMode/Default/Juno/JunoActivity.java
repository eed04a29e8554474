/*
 * Lets the user place a 3D model on detected AR planes, clear the placements, and take and share a
 * screenshot of the scene. onCreate wires the buttons, starts loading the model asynchronously
 * into junoRen, and registers a plane-tap listener that anchors a new node and gives it whatever
 * junoRen holds at that moment. The photo button leads to takePhoto, which copies the scene view's
 * pixels on a background thread, writes a JPEG through saveBitmapToDisk, stores a content URI in
 * currentUri and shows a preview that the share button then sends.
 */
package at.dordanix.android.AppMode.Default.Juno;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaActionSound;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Gravity;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import at.dordanix.android.R;

import com.bumptech.glide.Glide;
import com.google.ar.core.Anchor;
import com.google.ar.sceneform.AnchorNode;
import com.google.ar.sceneform.ArSceneView;
import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.ModelRenderable;
import com.google.ar.sceneform.ux.ArFragment;
import com.google.ar.sceneform.ux.TransformableNode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class JunoActivity extends AppCompatActivity {

    private ArFragment arFragment;
    private ModelRenderable junoRen;
    /**
     * Every anchor created by a plane tap, kept so the clear button can detach them.
     */
    private ArrayList<Anchor> anchors = new ArrayList<Anchor>();
    private TextView saving;
    private ViewGroup shareUI;
    private ImageView ssContainer;
    private Uri currentUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ar);

        final MediaActionSound sound = new MediaActionSound();

        ImageView closeAr = findViewById(R.id.closeAr);
        ImageView clearAr = findViewById(R.id.clearAr);
        ImageView photoButtonAr = findViewById(R.id.photoButtonAr);
        saving = findViewById(R.id.saving);
        shareUI = findViewById(R.id.shareUI);
        ssContainer = findViewById(R.id.screenshotContainer);
        ImageView closeAr2 = findViewById(R.id.closeAr2);
        ImageView shareButtonAr = findViewById(R.id.shareButtonAr);

        closeAr.setOnClickListener(v -> {
            finish();
        });

        clearAr.setOnClickListener(v-> {
            for(Anchor anchor : anchors) {
                anchor.detach();
            }
        });

        photoButtonAr.setOnClickListener(v -> {
            // The saving label appears before the copy starts and stays until closeAr2 hides it
            // along with the share panel.
            saving.setVisibility(View.VISIBLE);
            sound.play(MediaActionSound.SHUTTER_CLICK);
            takePhoto();
        });

        closeAr2.setOnClickListener(v -> {
            shareUI.setVisibility(View.GONE);
            saving.setVisibility(View.GONE);
        });

        shareButtonAr.setOnClickListener(v -> {
            sharePicture();
        });

        arFragment = (ArFragment) getSupportFragmentManager().findFragmentById(R.id.ux_fragment);

        // Loading is asynchronous: junoRen stays null until thenAccept runs, and a failure only
        // shows a centered toast.
        ModelRenderable
                .builder()
                .setSource(this, R.raw.juno)
                .build()
                .thenAccept(junoRen -> {
                    this.junoRen = junoRen;
                })
                .exceptionally(
                        t -> {
                            Toast toast =
                                    Toast.makeText(this, "Konnte Juno leider nicht laden.", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return null;
                        });

        arFragment.setOnTapArPlaneListener((hitResult, plane, motionEvent) -> {
            Anchor anchor = hitResult.createAnchor();
            anchors.add(anchor);
            AnchorNode anchorNode = new AnchorNode(anchor);
            anchorNode.setParent(arFragment.getArSceneView().getScene());

            TransformableNode transformableNode =
                    new TransformableNode(arFragment.getTransformationSystem());

            // Turns the model half a turn about the vertical axis before it is attached.
            transformableNode.setLocalRotation(new Quaternion(Vector3.down(), 180f));

            // Node to anchor node to scene, so the model follows the anchor's pose while the
            // transformation system lets the user move, rotate or scale it.
            transformableNode.setParent(anchorNode);

            transformableNode.setRenderable(junoRen);
            transformableNode.select();
        });
    }

    private String generateFilename() {
        String date =
                new SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.getDefault()).format(new Date());
        return date + "_screenshot.jpeg";
    }

    private void saveBitmapToDisk(Bitmap bitmap, String filename) {

        try {
            // Mode 0 is private mode: the file lands in the app's files directory, which is why
            // takePhoto rebuilds the path from getFilesDir.
            FileOutputStream fout = this.openFileOutput(filename, 0);


            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            baos.writeTo(fout);

            fout.flush();
            fout.close();
        } catch (IOException e) {
            // The exception is only printed, so takePhoto still builds the URI and preview for
            // this filename.
            e.printStackTrace();
        }


    }

    private void takePhoto() {
        final String filename = generateFilename();
        ArSceneView view = arFragment.getArSceneView();

        // Create a bitmap the size of the scene view.
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);

        // Create a handler thread to offload the processing of the image.
        final HandlerThread handlerThread = new HandlerThread("PixelCopier");
        // One thread per photo: PixelCopy delivers its callback on this looper, and quitSafely at
        // the end of the callback ends the thread.
        handlerThread.start();
        // Make the request to copy.
        PixelCopy.request(view, bitmap, (copyResult) -> {
            if (copyResult == PixelCopy.SUCCESS) {
                saveBitmapToDisk(bitmap, filename);

                File imgFile = new File(this.getFilesDir(), filename);
                // The authority must match a FileProvider declared for the app; this content URI
                // is what sharePicture hands to other apps.
                currentUri = FileProvider.getUriForFile(this, "at.dordanix.android.provider", imgFile);

                // The callback runs on the background thread, so view changes are posted to the UI
                // thread.
                runOnUiThread(()->{
                    shareUI.setVisibility(View.VISIBLE);

                    Glide
                            .with(this)
                            .load(imgFile)
                            .into(ssContainer);
                });

            } else {
                Toast toast = Toast.makeText(this,
                        "Fehler beim Speichern des Bildes.", Toast.LENGTH_LONG);
                toast.show();
            }
            handlerThread.quitSafely();
        }, new Handler(handlerThread.getLooper()));
    }

    private void sharePicture() {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        // Sends the URI from the most recent successful copy, typed as JPEG so receiving apps read
        // the stream as an image.
        intent.putExtra(Intent.EXTRA_STREAM, currentUri);
        intent.setType("image/jpeg");
        this.startActivity(intent);
    }
}
