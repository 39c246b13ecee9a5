// Stand-in for Tencent X5's document reader, com.tencent.smtt.sdk.TbsReaderView: shows the file
// named by the "filePath" entry of openFile's bundle - its name, and its text for a text file.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class TbsReaderView extends FrameLayout {

    private static final List<String> TEXT_TYPES = Arrays.asList("txt", "log", "csv", "json", "xml", "md", "html", "htm");

    private final TextView textView;

    /** Told of reader actions; this stand-in has none to report. */
    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        textView = new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(textView);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Whether a file of this type (its extension) can be opened: any non-empty type. */
    public boolean preOpen(String type, boolean isTemp) {
        return !TextUtils.isEmpty(type);
    }

    public void openFile(Bundle bundle) {
        File file = new File(bundle.getString("filePath", ""));
        String name = file.getName();
        String type = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        StringBuilder text = new StringBuilder(name);
        if (TEXT_TYPES.contains(type)) {
            try {
                text.append("\n\n").append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                text.append("\n\n").append("文件无法打开");
            }
        }
        textView.setText(text);
    }

    public void onStop() {
        removeAllViews();
    }
}
