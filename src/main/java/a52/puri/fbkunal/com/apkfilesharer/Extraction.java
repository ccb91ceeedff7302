/*
 * Copies an installed app's APK from its source path to "Extracted APK/<filename>.apk" on external
 * storage. The constructor shows a spinner dialog on the calling thread and then starts a
 * background thread that does the copy, so it must be called from a thread able to show a dialog.
 * An IO error posts a toast to the main thread, and the dialog is dismissed in the finally block
 * after either outcome.
 */
package a52.puri.fbkunal.com.apkfilesharer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class Extraction {
    ProgressDialog progressDialog;
    public Extraction(final List<ResolveInfo> apps,final String publicsourcedir,final String filename,Context context) {

        progressDialog=new ProgressDialog(context);
        progressDialog.setMessage("Extracting");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.show();

        // One-element arrays let the anonymous thread assign the streams while the captured
        // variables stay final, so the finally block can still reach them.
        final BufferedInputStream[] bis = {null};
        final BufferedOutputStream[] bos = {null};
        // Copies the installed APK into "Extracted APK" on external storage off the UI thread
        new Thread() {

            @Override
            public void run() {
                try {  File inputfile = new File(publicsourcedir);
                    File outputpath = new File(Environment.getExternalStorageDirectory().toString() + "/Extracted APK");




                    // mkdirs also creates any missing parent folders.
                    if(!outputpath.exists())
                        outputpath.mkdirs();


                    File actualFile=new File(outputpath.getPath()+"/"+filename+".apk");
                    // FileOutputStream truncates an existing file, so extracting the same app
                    // again overwrites the earlier copy.
                    if(!actualFile.exists())
                        actualFile.createNewFile();

                    bis[0] = new BufferedInputStream(new FileInputStream(inputfile));
                    bos[0] = new BufferedOutputStream(new FileOutputStream(actualFile));
                    byte[] bufferForApplicationApk = new byte[1024];
                    int length;
                    // read returns -1 at end of file; for a 2500-byte APK the loop writes 1024,
                    // 1024 and then 452 bytes before stopping.
                    while ((length = bis[0].read(bufferForApplicationApk)) > 0) {
                        bos[0].write(bufferForApplicationApk, 0, length);
                    }

                }
                catch (FileNotFoundException e) {
                    e.printStackTrace();
                    failed();
                }
                catch (IOException e) {
                    e.printStackTrace();
                    failed();
                }
                finally {
                    try {
                        // Either stream can still be null when opening the input or output file
                        // threw.
                        if (bis[0] != null)
                            bis[0].close();
                        if (bos[0] != null)
                            bos[0].close();
                    }catch (IOException e) {
                        e.printStackTrace();
                        failed();
                    }
                    progressDialog.dismiss();

                }
            }

            // Shows the failure on the UI thread once the copy has stopped
            void failed() {
                // Toast needs a Looper thread, so it is posted to the main looper instead of being
                // shown from the copy thread.
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "Extraction failed", Toast.LENGTH_LONG).show());
            }
        }.start();
        }



}
