/*
 * Saves a downloaded response body to disk as RxJava delivers it. onNext hands the body to
 * saveFile, which names the file after the last path segment of the constructor's path and streams
 * the bytes into the APPInfoBean.FilePath directory. Toasts and closing the progress dialog come
 * from BaseObserver. With the path constructor, the dialog is left open.
 */
package com.example.LFapp.base.rxjava;

import com.example.LFapp.entity.APPInfoBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class FileObsever extends BaseObserver<ResponseBody> {

    private String path;

    /**
     * This constructor does not set path, and saveFile reads path.
     */
    public FileObsever(boolean isCancelDialog) {
        super(isCancelDialog);
    }

    /**
     * Passes false so that completion or an error leaves the progress dialog open.
     */
    public FileObsever(String path) {
        super(false);
        this.path = path;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }

    @Override
    public void onNext(ResponseBody body) {
        super.onNext(body);
        saveFile(path, body);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    private void saveFile(String url, ResponseBody body) {

        // The name is the text after the last "/": ".../docs/a.pdf" gives "a.pdf". A path with no
        // slash gives -1 + 1 = 0, so the whole string is used.
        String filename = url.substring(url.lastIndexOf("/") + 1);
        String finalPath = APPInfoBean.FilePath + "/" + filename;

        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            File file = new File(finalPath);

            // FileOutputStream truncates an existing file, so a repeated download overwrites
            // rather than appends.
            if (!file.exists()){
                file.createNewFile();
            }

            body.contentLength();
            // The body is copied in 4096-byte chunks until read returns -1 at end of stream. Each
            // write uses only the count just read.
            byte []fileReader = new byte[4096];
            inputStream = body.byteStream();

            outputStream = new FileOutputStream(file);
            while (true){
                int read = inputStream.read(fileReader);
                if (read == -1) {
                    break;
                }
                outputStream.write(fileReader, 0, read);
            }
            outputStream.flush();

        } catch (Exception e) {
            // A failure ends the download in onError, with no onComplete; a partly written file
            // stays on disk.
            e.printStackTrace();
            dispose();
            onError(e);
        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output be closed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
