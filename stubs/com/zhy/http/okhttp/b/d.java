package com.zhy.http.okhttp.b;

import com.zhy.http.okhttp.b_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for okhttputils' FileCallBack: saves the response body as destFileName in destFileDir
 * (created when missing), reporting progress as it goes, and hands over the saved file.
 */
public abstract class d extends Callback<File> {

    private final String destFileDir;
    private final String destFileName;

    public d(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        ResponseBody body = response.body();
        final long total = body.contentLength();
        File dir = new File(destFileDir);
        // A directory that cannot be created throws here; okhttputils' FileCallBack ignores what
        // mkdirs returns.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long sum = 0;
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
                sum += length;
                // An unknown body length gives progress 0 here; okhttputils divides by the length
                // regardless.
                final float progress = total > 0 ? sum * 1.0f / total : 0f;
                b_2.a().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        d.this.a(progress, total, id);
                    }
                });
            }
            out.flush();
        }
        return file;
    }
}
