// Stand-in for OkGo 3's com.lzy.okgo.callback.FileCallback: writes the reply body to
// destFileDir/destFileName, reporting download progress, and hands the File on.
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        // A null folder or file name gets no default here, unlike OkGo's FileCallback, which falls
        // back to a download folder and a name taken from the reply.
        File dir = new File(destFileDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty body");
        }
        long total = body.contentLength();
        long done = 0;
        long lastReport = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                long now = System.currentTimeMillis();
                if (now - lastReport >= 100) {
                    lastReport = now;
                    postProgress(done, total);
                }
            }
        } catch (Throwable e) {
            file.delete();
            throw e;
        }
        postProgress(done, total > 0 ? total : done);
        return file;
    }

    private void postProgress(long done, long total) {
        final Progress progress = new Progress(done, total);
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(progress);
            }
        });
    }
}
