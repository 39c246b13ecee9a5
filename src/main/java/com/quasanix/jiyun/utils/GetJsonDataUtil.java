package com.quasanix.jiyun.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class GetJsonDataUtil {

    // 读取assets下的文件内容
    public String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        // With no charset given, the reader uses the platform default, which is UTF-8 on
        // Android. The reader and the asset under it are closed on the way out.
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                // Lines are joined without line breaks. That is fine for JSON, but it drops the
                // breaks inside string values.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // On IOException the text read so far is returned, so a missing file gives "".
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
